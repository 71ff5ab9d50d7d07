/*
 * Exercises the customer's cart screen, ShoppingCartActivity, opened from the order screen for a
 * customer, and checks each action on the host server's carts rows. setUp logs in once and keeps
 * the home screen so each test can open a cart for any customer. Lines are reached as child views
 * built by the ExpandableListView adapter from group and child indexes, so the indexes follow the
 * server's line order. Each click is followed by AppHost.until on the server state and often
 * AppHost.idle, so one request finishes before the next click sends another.
 */
package com.example.medicineserve.model.shoppingcart;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshExpandableListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 生成订单 (the customer's cart): select lines, groups and all; change a line's quantity and price; remove lines; copy the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {
    /**
     * Home screen from the login in setUp; openCart starts from it each time.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        home = AppHost.login("zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Opens the order screen for the named customer, then its cart icon, and returns the cart
     * screen that opens.
     */
    private ShoppingCartActivity openCart(String company) {
        AppHost.orderFor(home, company).findViewById(R.id.rl_cart).performClick();
        return AppHost.next(ShoppingCartActivity.class);
    }

    /**
     * The cart's list is wrapped by a pull-to-refresh view; the lines live in its inner
     * ExpandableListView.
     */
    private static ExpandableListView lines(ShoppingCartActivity cart) {
        return ((PullToRefreshExpandableListView) cart.findViewById(R.id.mListview)).getRefreshableView();
    }

    /**
     * Builds a fresh view for one line through the adapter, so clicks on it reach the listeners
     * the adapter attached, not a view shown on screen.
     */
    private static View line(ShoppingCartActivity cart, int group, int child) {
        ExpandableListView list = lines(cart);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /**
     * Reads the Selected flag stored on the server for customer 5001's line, not the checkbox on
     * screen.
     */
    private static boolean selected(String drugId) {
        return AppHost.cartLine(5001, drugId).get("Selected").getAsBoolean();
    }

    @Test
    public void linesAreSelectedChangedRemovedAndCopied() {
        ShoppingCartActivity cart = openCart("康健大药房");
        AppHost.until("the cart", () -> lines(cart).getExpandableListAdapter() != null);
        assertTrue(AppHost.screen(cart).contains("汉宁自营仓"));

        // Group 汉宁自营仓 holds 布洛芬 (selected), 阿司匹林 and 复方甘草片: its check selects all three once each.
        ExpandableListView list = lines(cart);
        // The group check must select 1006 and 1004, the two lines of the group that were not yet
        // selected.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.ckAllParent1).performClick();
        AppHost.until("the group selected", () -> selected("1006") && selected("1004"));
        AppHost.idle(500);
        line(cart, 0, 0).findViewById(R.id.check_box).performClick();
        AppHost.until("布洛芬 deselected", () -> !selected("1002"));
        AppHost.idle(500);
        // Select-all also reaches lines outside the first group: 1007 and 1003, as well as 1002
        // again.
        cart.findViewById(R.id.textview_check_all).performClick();
        AppHost.until("all selected", () -> selected("1002") && selected("1007") && selected("1003"));
        AppHost.idle(500);

        cart.findViewById(R.id.imagebutton_right).performClick();
        line(cart, 0, 1).findViewById(R.id.edt_purchase_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        count.findViewById(R.id.plus).performClick();
        count.findViewById(R.id.confirm).performClick();
        AppHost.until("the new quantity", () -> AppHost.cartLine(5001, "1006").get("Sl").getAsInt() == 20
                && "数量已修改为20".equals(ShadowToast.getTextOfLatestToast()));
        line(cart, 0, 1).findViewById(R.id.edt_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.edittext_price)).setText("25");
        price.findViewById(R.id.confirm).performClick();
        // 25 is above this line's limit of 22.0 and is refused; the dialog is reopened for 13.5,
        // which is saved.
        AppHost.until("the refusal", () -> "单价不能高于国家限价22.0元".equals(ShadowToast.getTextOfLatestToast()));
        line(cart, 0, 1).findViewById(R.id.edt_price).performClick();
        price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.edittext_price)).setText("13.5");
        price.findViewById(R.id.confirm).performClick();
        AppHost.until("the new price", () -> AppHost.cartLine(5001, "1006").get("Dj").getAsDouble() == 13.5);

        // "−" below the minimum deletes that one line (the others stay selected), once.
        line(cart, 0, 2).findViewById(R.id.edt_purchase_count).performClick();
        // At the minimum, subtract asks to delete the line; confirming removes 1004 only.
        ShadowDialog.getLatestDialog().findViewById(R.id.subtract).performClick();
        AppHost.clickDialog("确认");
        AppHost.reenter(cart);
        AppHost.until("the line removed", () -> AppHost.cartLine(5001, "1004") == null);
        // Five lines (1002, 1006, 1004, 1007, 1003) become four.
        assertEquals(4, AppHost.server.rows("carts", "UserId", 5001).size());
        // A pause and resume reloads the screen; RemoveItems must still have been called once, so
        // the reload does not send the delete again.
        new Instrumentation().callActivityOnPause(cart);
        new Instrumentation().callActivityOnResume(cart);
        AppHost.idle(500);
        assertEquals(1, AppHost.server.calls.stream().filter(c -> c.equals("Sale/Cart.ashx#RemoveItems")).count());

        AppHost.until("the list again", () -> AppHost.screen(cart).contains("复制"));
        AppHost.click(cart.getWindow().getDecorView(), "复制");
        // Confirming the copy with no customer chosen is refused with a toast and leaves the copy
        // dialog open for a choice.
        AppHost.clickDialog("确定");
        assertEquals("未选择用户", ShadowToast.getTextOfLatestToast());
        Dialog copy = ShadowDialog.getLatestDialog();
        // The customer is chosen on the client list, which then returns to the cart with the copy
        // dialog still open.
        copy.findViewById(R.id.btn_select).performClick();
        ClientListActivity customers = AppHost.next(ClientListActivity.class);
        AppHost.tapRow(AppHost.firstList(customers.findViewById(R.id.listview)), "人民诊所");
        AppHost.reenter(cart);
        copy.findViewById(R.id.checkbox_update).performClick();
        copy.findViewById(R.id.btn_neg).performClick();
        // All four remaining lines are copied to customer 5002.
        AppHost.until("the copy", () -> AppHost.server.rows("carts", "UserId", 5002).size() == 4);
        // The copied 1006 line has 14.8, not the 13.5 set in the source cart, so with
        // checkbox_update ticked the copy does not keep the source price.
        assertEquals(14.8, AppHost.cartLine(5002, "1006").get("Dj").getAsDouble(), 0);
        AppHost.until("the copy's message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("人民诊所"));
    }

    @Test
    public void anEmptyCartShowsLinesThatComeBack() throws Exception {
        ShoppingCartActivity cart = openCart("人民诊所");
        ViewSwitcher page = cart.findViewById(R.id.viewswitcher_shoppingcar);
        // Customer 5002 starts with an empty cart: child 0 of the switcher is the empty page, and
        // ShowCart must have been called.
        AppHost.until("the empty page", () -> page.getDisplayedChild() == 0 && AppHost.server.calls.contains("Sale/Cart.ashx#ShowCart"));
        AppHost.idle(300);
        // Still the empty page after the reply has been handled, not only before it.
        assertEquals(0, page.getDisplayedChild());

        // Another screen puts a line into this customer's cart meanwhile; the cart screen comes back.
        JSONObject add = new JSONObject().put("CuserId", 5002).put("DrugId", "1001").put("BuyNum", 10);
        // Adds a line through the cart API directly; the reply is ignored and the test waits for
        // the row on the server instead.
        new NetManager(home).postRequest("https://cart.example/Api/Direct/Sale/Cart.ashx", "HandleCart", add, new NetListener() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
        AppHost.until("the line added", () -> AppHost.cartLine(5002, "1001") != null);
        // The line appears only after a pause and resume, which loads the cart again and switches
        // to the list page, child 1.
        new Instrumentation().callActivityOnPause(cart);
        new Instrumentation().callActivityOnResume(cart);
        AppHost.until("the list page", () -> page.getDisplayedChild() == 1);
        assertTrue(AppHost.screen(cart).contains("阿莫西林胶囊"));
    }
}
