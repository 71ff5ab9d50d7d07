/*
 * Covers the order list (我的订单): its default new-orders tab and the 全部 tab, reloads triggered by a
 * local broadcast, tab switches made before a reply arrives, and the filter form in
 * OrderInquiryActivity. openOrders is the entry point shared with OrderDetailJobTest and
 * OrderSendJobTest. It logs in, opens the list from the home screen, and returns only once new
 * order 30001 is listed. After reloads, tests compare server call counts or wait a little longer,
 * so that stale rows cannot pass for fresh ones.
 */
package com.example.medicineserve.model.order;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.order.activity.OrderInquiryActivity;
import com.example.medicineserve.model.order.activity.OrderListActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的订单: the tabs and status chips, and the filter form. */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    static OrderListActivity openOrders() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        // The textview_integral view on the home screen is what opens the order list.
        home.findViewById(R.id.textview_integral).performClick();
        OrderListActivity list = AppHost.next(OrderListActivity.class);
        // Callers rely on the default tab's rows being present when this returns.
        AppHost.until("the new orders", () -> AppHost.rows(list.getWindow().getDecorView()).contains("30001"));
        return list;
    }

    @Test
    public void tabsShowTheRepsOrdersWithTheirStatusAndAnEmptyRefreshClearsTheRows() {
        OrderListActivity list = openOrders();
        View root = list.getWindow().getDecorView();
        String rows = AppHost.rows(root);
        // The default tab lists new orders and 30002 but not the shipped 30003. Order 30005
        // appears on neither tab.
        assertTrue(rows, rows.contains("[新订单]") && rows.contains("[30002]") && !rows.contains("30003") && !rows.contains("30005"));

        list.findViewById(R.id.radiobutton_left).performClick();
        // The left button is the 全部 tab, which adds shipped and voided orders.
        AppHost.until("all orders", () -> AppHost.rows(root).contains("30004"));
        rows = AppHost.rows(root);
        assertTrue(rows, rows.contains("[已发货]") && rows.contains("[已作废]") && rows.contains("[30001]") && !rows.contains("30005"));

        list.findViewById(R.id.radiobutton_right).performClick();
        // The wait requires 30004 to be gone as well as 30001 to be present, so rows left over
        // from the 全部 tab cannot satisfy it.
        AppHost.until("the new orders", () -> !AppHost.rows(root).contains("30004") && AppHost.rows(root).contains("30001"));
        // Every stored order is voided, so the next reload of the new-orders tab returns nothing.
        for (JsonElement o : AppHost.server.table("orders")) {
            o.getAsJsonObject().addProperty("OrderStatus", "已作废");
        }
        int calls = AppHost.server.calls.size();
        // The ORDERLISTACTION broadcast makes the list reload. The call-count snapshot lets the
        // wait confirm that a new request was made.
        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent(OrderListActivity.ORDERLISTACTION));
        AppHost.until("the refresh", () -> AppHost.server.calls.size() > calls);
        AppHost.idle(300);
        // An empty reply must clear the old rows rather than leave them showing.
        assertFalse(AppHost.rows(root), AppHost.rows(root).contains("30001"));
    }

    @Test
    public void switchingTabsBeforeTheListArrivesShowsTheLastTabsOrders() {
        OrderListActivity list = openOrders();
        View root = list.getWindow().getDecorView();
        // The two taps are made back to back, so the 全部 request is still pending when the
        // new-orders tab is chosen.
        list.findViewById(R.id.radiobutton_left).performClick();
        list.findViewById(R.id.radiobutton_right).performClick();
        AppHost.until("the new orders", () -> AppHost.rows(root).contains("30001"));
        // The extra idle gives a late 全部 reply time to land. Its rows must not replace the last
        // tab's.
        AppHost.idle(500);
        assertFalse(AppHost.rows(root), AppHost.rows(root).contains("30004"));
    }

    @Test
    public void filterByCustomerAndStatusThenAllMeansAll() {
        OrderListActivity list = openOrders();
        View root = list.getWindow().getDecorView();
        list.findViewById(R.id.imagebutton_right).performClick();
        OrderInquiryActivity inquiry = AppHost.next(OrderInquiryActivity.class);
        // The form loads its customer list on open. Picking a customer before that call could find
        // no rows.
        AppHost.until("the customers", () -> AppHost.server.calls.contains("Sale/Order.ashx#GetCustomerList"));
        AppHost.idle(200);
        inquiry.findViewById(R.id.linearlayout_client).performClick();
        TerminalQueryActivty customers = AppHost.next(TerminalQueryActivty.class);
        AppHost.until("the customer list", () -> AppHost.rows(customers.getWindow().getDecorView()).contains("赵敏"));
        AppHost.clickRow(customers.getWindow().getDecorView(), "赵敏");
        AppHost.click(AppHost.dialog(), "确定");
        // The customer picker's result is passed back to the form through AppHost.returnResult.
        AppHost.returnResult(inquiry, customers);
        inquiry.findViewById(R.id.linearlayout_order_state).performClick();
        AppHost.click(AppHost.dialog(), "已发货");
        // The form must show the chosen customer and status before it is submitted.
        assertTrue(AppHost.screen(inquiry), AppHost.screen(inquiry).contains("[人民诊所]") && AppHost.screen(inquiry).contains("[已发货]"));
        inquiry.findViewById(R.id.button_inquiry).performClick();
        // Submitting delivers the filter to the already open list as a new intent rather than
        // starting another list.
        AppHost.newIntent(list);
        AppHost.until("the filtered list", () -> AppHost.rows(root).contains("30003"));
        // Only the chosen customer's shipped order remains, so the new 30001 and the voided 30004
        // are filtered out.
        assertFalse(AppHost.rows(root), AppHost.rows(root).contains("30001") || AppHost.rows(root).contains("30004"));

        list.findViewById(R.id.imagebutton_right).performClick();
        inquiry = AppHost.next(OrderInquiryActivity.class);
        // Submitting the reopened form without choosing anything must lift the earlier filter and
        // bring back orders of every status.
        inquiry.findViewById(R.id.button_inquiry).performClick();
        AppHost.newIntent(list);
        AppHost.until("every order", () -> AppHost.rows(root).contains("30001") && AppHost.rows(root).contains("30004"));
    }
}
