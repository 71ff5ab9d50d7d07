/*
 * Merges orders through the merge screen and checks the result both on screen and in the server's
 * order records. Rows are found by the text they show, and each row's checkbox is ticked before
 * the merge button is pressed. A confirmation dialog and then a success dialog give the new order
 * number, which goes on from the highest existing order. The first two tests start from other test
 * classes' helpers, so they depend on the orders those helpers leave behind. The last test follows
 * a sold-drug row from the order menu to its order detail.
 */
package com.example.medicineserve.model.order;

import android.view.View;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ActivitySoldDrugsSelect;
import com.example.medicineserve.model.client.activity.Activity_Sold_drugs;
import com.example.medicineserve.model.client.activity.OrderMenu;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.order.activity.MergeOrderActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.model.order.activity.OrderListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 合并订单, and a sold-drug row leading to its order. */
@RunWith(RobolectricTestRunner.class)
public class MergeOrderJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void twoOrdersOfOneCustomerBecomeOneNewOrder() {
        // This reuses OrderListJobTest's helper, and imagebutton_right_two on the list opens the
        // merge screen.
        OrderListActivity list = OrderListJobTest.openOrders();
        list.findViewById(R.id.imagebutton_right_two).performClick();
        MergeOrderActivity merge = AppHost.next(MergeOrderActivity.class);
        View root = merge.getWindow().getDecorView();
        AppHost.until("the orders", () -> AppHost.rows(root).contains("30002"));
        AppHost.row(root, "30001").findViewById(R.id.ckAllParent1).performClick();
        merge.findViewById(R.id.button_merge_order).performClick();
        // With only one order ticked, the merge is refused by a toast and no dialog appears.
        assertEquals("至少两个订单才能合并", ShadowToast.getTextOfLatestToast());

        AppHost.row(root, "30002").findViewById(R.id.ckAllParent1).performClick();
        merge.findViewById(R.id.button_merge_order).performClick();
        // The first 确定 confirms the merge, and the second closes the success dialog that names the
        // new order, 30006.
        AppHost.click(AppHost.dialog(), "确定");
        AppHost.until("the merge", () -> AppHost.view(AppHost.dialog(), "合并成功，新订单号：30006") != null);
        AppHost.click(AppHost.dialog(), "确定");
        // A new intent to the open list makes it reload, which is how 30006 appears and 30001
        // drops out.
        AppHost.newIntent(list);
        AppHost.until("the new order", () -> AppHost.rows(list.getWindow().getDecorView()).contains("30006"));
        assertFalse(AppHost.rows(list.getWindow().getDecorView()).contains("30001"));
        JsonObject merged = AppHost.server.find("orders", "OrderId", 30006);
        // The merged order holds both orders' lines, four here, with a total of 286.0, while 30002
        // stays on the server marked 已作废.
        assertEquals(4, merged.getAsJsonArray("Lines").size());
        assertEquals(286.0, merged.get("Amount").getAsDouble(), 0.001);
        assertEquals("已作废", AppHost.server.find("orders", "OrderId", 30002).get("OrderStatus").getAsString());
    }

    @Test
    public void aCartOrderMergesWithTheCustomersEarlierOrder() {
        // OrderSendJobTest's cart helper has already created 30006, so this merge's new order
        // number becomes 30007.
        OrderListActivity list = OrderSendJobTest.cartOrder();
        list.findViewById(R.id.imagebutton_right_two).performClick();
        View root = AppHost.next(MergeOrderActivity.class).getWindow().getDecorView();
        AppHost.until("the orders", () -> AppHost.rows(root).contains("30006"));
        AppHost.row(root, "30001").findViewById(R.id.ckAllParent1).performClick();
        AppHost.row(root, "30006").findViewById(R.id.ckAllParent1).performClick();
        root.findViewById(R.id.button_merge_order).performClick();
        AppHost.click(AppHost.dialog(), "确定");
        AppHost.until("the merge", () -> AppHost.view(AppHost.dialog(), "合并成功，新订单号：30007") != null);
        assertEquals(4, AppHost.server.find("orders", "OrderId", 30007).getAsJsonArray("Lines").size());
        // Both source orders, the earlier one and the cart order, are marked 已作废 on the server.
        assertEquals("已作废", AppHost.server.find("orders", "OrderId", 30001).get("OrderStatus").getAsString());
        assertEquals("已作废", AppHost.server.find("orders", "OrderId", 30006).get("OrderStatus").getAsString());
    }

    @Test
    public void soldDrugRowOpensItsOrder() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.tab_user).performClick();
        AppHost.idle(0);
        home.findViewById(R.id.textview_order).performClick();
        AppHost.next(OrderMenu.class).findViewById(R.id.Sold_drugs).performClick();
        ActivitySoldDrugsSelect select = AppHost.next(ActivitySoldDrugsSelect.class);
        // The select screen's drug types are waited for through the call log before the query is
        // sent.
        AppHost.until("the drug types", () -> AppHost.server.calls.contains("Sale/SoldOutDrugs.ashx#GetDrugTypeList"));
        select.findViewById(R.id.button_inquiry).performClick();
        Activity_Sold_drugs sold = AppHost.next(Activity_Sold_drugs.class);
        AppHost.until("the sold drugs", () -> AppHost.rows(sold.getWindow().getDecorView()).contains("板蓝根颗粒"));
        // Each sold-drug row has its own see button, which opens the order it came from.
        AppHost.row(sold.getWindow().getDecorView(), "板蓝根颗粒").findViewById(R.id.button_see).performClick();
        OrderDerdetailActivity detail = AppHost.next(OrderDerdetailActivity.class);
        // The row for 板蓝根颗粒 leads to order 30003, which shows 已发货 as its status.
        AppHost.until("the order", () -> AppHost.screen(detail).contains("订单号：30003"));
        assertTrue(AppHost.screen(detail).contains("订单状态：已发货"));
    }
}
