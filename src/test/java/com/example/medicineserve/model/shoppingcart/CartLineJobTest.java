/*
 * Checks what each touch on a cart line for customer 5001 opens: a long press, a tap on a line, a
 * tap on a sold-out line and a tap on a group's warehouse name. Lines are found either by climbing
 * from a shown text to its item_shop row or by building child and group views through the
 * ExpandableListView adapter. Each outcome is checked by the screen AppHost.next returns, or by
 * the server's cart rows after a delete.
 */
package com.example.medicineserve.model.shoppingcart;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a cart line: its details, other batches of a sold-out line, and more from the line's warehouse for the same customer. */
@RunWith(RobolectricTestRunner.class)
public class CartLineJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aLongPressOnALineOnlyAsksToDeleteIt() {
        AppHost.orderFor(AppHost.login("zhangwei", "zw123456"), "康健大药房").findViewById(R.id.rl_cart).performClick();
        ShoppingCartActivity cart = AppHost.next(ShoppingCartActivity.class);
        AppHost.until("the cart", () -> AppHost.screen(cart).contains("布洛芬缓释胶囊"));
        View line = AppHost.view(cart.getWindow().getDecorView(), "布洛芬缓释胶囊");
        // The drug name sits inside the row; the loop climbs parents until it reaches the view
        // with id item_shop, which takes the touch.
        while (line.getId() != R.id.item_shop) {
            line = (View) line.getParent();
        }
        // A finger held on the line past the long-press time, then lifted.
        long t = SystemClock.uptimeMillis();
        // Both events use t as their down time and the same point (10, 10); the 1000 ms between
        // them makes the press long rather than a tap.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.later(1000);
        line.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idle(0);
        // A long press starts no activity; it only shows the delete dialog.
        assertNull(shadowOf(cart).getNextStartedActivity());
        AppHost.clickDialog("删除");
        AppHost.reenter(cart);
        AppHost.until("the line removed", () -> AppHost.cartLine(5001, "1002") == null);
    }

    @Test
    public void aLineOpensItsDetailsOtherBatchesOrItsWarehousesDrugs() {
        AppHost.orderFor(AppHost.login("zhangwei", "zw123456"), "康健大药房").findViewById(R.id.rl_cart).performClick();
        ShoppingCartActivity cart = AppHost.next(ShoppingCartActivity.class);
        AppHost.until("the cart", () -> AppHost.screen(cart).contains("布洛芬缓释胶囊"));
        ExpandableListView lines = ((PullToRefreshExpandableListView) cart.findViewById(R.id.mListview)).getRefreshableView();

        lines.getExpandableListAdapter().getChildView(0, 0, false, null, lines).findViewById(R.id.item_shop).performClick();
        DrugDetailsActivity details = AppHost.next(DrugDetailsActivity.class);
        AppHost.until("the details", () -> AppHost.screen(details).contains("B20240215"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.linearlayout_buttom).getVisibility());

        lines.getExpandableListAdapter().getChildView(0, 2, false, null, lines).findViewById(R.id.item_shop).performClick();
        AppHost.clickDialog("确定");
        DrugClassifgActivity batches = AppHost.next(DrugClassifgActivity.class);
        ListView batchRows = AppHost.firstList(batches.findViewById(R.id.pull_refresh_listview));
        AppHost.until("the other batches", () -> AppHost.shows(batchRows, "D20240901"));
        assertTrue(AppHost.shows(batchRows, "D20240305"));

        // A tap on the group's warehouse name lists that warehouse's drugs at customer 5001's
        // price, 14.2, and leaves out drugs from elsewhere.
        lines.getExpandableListAdapter().getGroupView(0, true, null, lines).findViewById(R.id.textview_ypName1).performClick();
        ShoppingActivity more = AppHost.next(ShoppingActivity.class);
        ListView rows = AppHost.firstList(more.findViewById(R.id.listview));
        AppHost.until("the warehouse's drugs at the customer's prices", () -> AppHost.shows(rows, "14.2"));
        assertFalse(AppHost.shows(rows, "硝苯地平"));
        more.findViewById(R.id.rl_cart).performClick();
        // The cart opened from that list is for the same customer: its ConditionQuery extra
        // carries CUserId 5001.
        assertEquals(5001, AppHost.next(ShoppingCartActivity.class).getIntent().<ConditionQuery>getParcelableExtra("conditionQuery").getCUserId());
    }
}
