package com.example.medicineserve.model.shoppingcart;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.order.activity.OrderConfirmSuccessActivity;
import com.example.medicineserve.model.order.activity.WriteOrderActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshExpandableListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 提交订单: refusals and lines below the minimum stop it; the selected lines become an order and leave the cart. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * JUnit runs tearDown after every test, failed ones included, so each start in setUp is
     * matched by a stop.
     */
    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Taps a line's check and waits for the server to hold the selection. */
    private static void tick(ShoppingCartActivity cart, int group, int child, String drugId, boolean selected) {
        // The ExpandableListView sits inside the pull-to-refresh wrapper, and its adapter builds
        // the rows.
        ExpandableListView list = ((PullToRefreshExpandableListView) cart.findViewById(R.id.mListview)).getRefreshableView();
        // Passing a null convertView builds a fresh row for the given group and child, so the
        // check box's handler runs without the row being on screen.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.check_box).performClick();
        // The click alone proves nothing, so this waits until the server's cart row holds the new
        // flag; a submit straight after the click could still see the old selection.
        AppHost.until("the selection", () -> AppHost.cartLine(5001, drugId).get("Selected").getAsBoolean() == selected);
        AppHost.idle(500);
    }

    @Test
    public void theSelectedLinesBecomeAnOrderAfterTheRefusals() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        AppHost.orderFor(home, "康健大药房").findViewById(R.id.rl_cart).performClick();
        ShoppingCartActivity cart = AppHost.next(ShoppingCartActivity.class);
        AppHost.until("the cart", () -> AppHost.screen(cart).contains("布洛芬缓释胶囊"));
        TextView submit = cart.findViewById(R.id.textview_tv_jiesuan);

        // With 1002 unticked nothing is selected, so this submit must be refused with the no-goods
        // toast.
        tick(cart, 0, 0, "1002", false);
        submit.performClick();
        assertEquals("你没有选择任何商品", ShadowToast.getTextOfLatestToast());

        // 1006 is the second line of the first group; on its own it falls short of its minimum
        // purchase quantity, and a dialog names it instead of opening an order.
        tick(cart, 0, 1, "1006", true);
        submit.performClick();
        assertTrue(AppHost.screen(cart).contains("阿司匹林肠溶片不满足最小采购量，请继续采购该药品"));
        // After the dialog is confirmed, the cart is in edit mode and the button reads delete.
        // Tapping 完成 returns it to submit before the next attempt.
        AppHost.clickDialog("确定");
        assertEquals("删除", submit.getText().toString());
        AppHost.click(cart.getWindow().getDecorView(), "完成");
        AppHost.idle(500);
        // 1006 is unticked again so that it does not join the later attempts.
        tick(cart, 0, 1, "1006", false);

        // 1003 sits in the second group, another supplier, and alone is under that supplier's 100
        // minimum order amount.
        tick(cart, 1, 1, "1003", true);
        submit.performClick();
        // The refusal toast is waited for rather than read at once.
        AppHost.until("the refusal", () -> "康达医药的商品未满起订金额100元".equals(ShadowToast.getTextOfLatestToast()));
        tick(cart, 1, 1, "1003", false);

        // With only 1002 selected, the submit passes and opens the order form.
        tick(cart, 0, 0, "1002", true);
        submit.performClick();
        WriteOrderActivity write = AppHost.next(WriteOrderActivity.class);
        // The form counts as ready only once the customer shows and GetLogList has been called, so
        // the typing below does not race the form's own load.
        AppHost.until("the order form", () -> AppHost.screen(write).contains("康健大药房") && AppHost.server.calls.contains("Sale/MyInfo.ashx#GetLogList"));
        // The contact and address typed over the customer's own go out with the order.
        AppHost.type(write, R.id.textview_linkman, "刘洋");
        AppHost.type(write, R.id.textview_addess, "北京市朝阳区建国路66号");
        write.findViewById(R.id.button_commit_order).performClick();
        AppHost.next(OrderConfirmSuccessActivity.class);
        // The last row of the orders table is the order just written.
        JsonObject order = AppHost.server.table("orders").get(AppHost.server.table("orders").size() - 1).getAsJsonObject();
        assertEquals(5001, order.get("UserId").getAsInt());
        // Joining contact and address with a space lets one assertion check both typed values.
        assertEquals("刘洋 北京市朝阳区建国路66号", order.get("Contacter").getAsString() + " " + order.get("Address").getAsString());
        assertEquals("1002", order.getAsJsonArray("Lines").get(0).getAsJsonObject().get("DrugId").getAsString());
        // Only one line went out because 1006 and 1003 were unticked before this submit.
        assertEquals(1, order.getAsJsonArray("Lines").size());
        // An ordered line leaves the cart, so customer 5001 has no row left for 1002.
        assertEquals(null, AppHost.cartLine(5001, "1002"));
        assertEquals(300, AppHost.server.find("drugs", "DrugId", "1002").get("KcSl").getAsInt());

        // The drug's details for this customer now show the last purchase.
        home.findViewById(R.id.textview_special_supply).performClick();
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        AppHost.tapRow(AppHost.firstList(list.findViewById(R.id.pull_refresh_listview)), "布洛芬缓释胶囊");
        DrugDetailsActivity details = AppHost.next(DrugDetailsActivity.class);
        AppHost.until("the details", () -> AppHost.screen(details).contains("B20240215"));
        // Buying asks for a customer. Picking the same customer and re-entering the details screen
        // reloads it for that customer, after which the last purchase line with batch B20240215
        // must appear.
        AppHost.click(details.getWindow().getDecorView(), "购买");
        AppHost.tapRow(AppHost.firstList(AppHost.next(ClientListActivity.class).findViewById(R.id.listview)), "康健大药房");
        AppHost.reenter(details);
        AppHost.until("the last purchase", () -> AppHost.screen(details).contains("上次购买：￥16.5　批号：B20240215"));
    }
}
