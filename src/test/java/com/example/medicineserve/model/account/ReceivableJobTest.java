/*
 * Exercises the receivables screens against the AppHost server: the list and two filtered lists,
 * collecting and undoing one receivable, editing its remark, and what the screens do once the
 * server stops. openList and renminDetail wait for their asynchronous loads before returning, so
 * callers can read rows and tap straight away. filter drives the inquiry form through a name
 * picker and the state dialog, then returns the new list that 查询 starts. The tests check the
 * screens and also the server's stored rows through AppHost.server.find and its call log.
 */
package com.example.medicineserve.model.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.AccountReceivableDetailsActivity;
import com.example.medicineserve.model.account.activity.AccountsReceivableActivty;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.client.activity.ClientEditActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.model.order.activity.ReciverInquiryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 应收账款: the list and its filters (customer and true-name pickers), one receivable collected, undone and remarked. */
@RunWith(RobolectricTestRunner.class)
public class ReceivableJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static AccountsReceivableActivty openList() {
        AppHost.funds(AppHost.login("zhangwei", "zw123456")).findViewById(R.id.button_accounts_receivable).performClick();
        AccountsReceivableActivty list = AppHost.next(AccountsReceivableActivty.class);
        // The list fills in after its request answers, so its rows are polled until some appear.
        AppHost.until("the receivables", () -> !AppHost.rows(list.getWindow().getDecorView()).isEmpty());
        return list;
    }

    /** 人民诊所's row (order 30003) opened from the list, once its details are in. */
    private static AccountReceivableDetailsActivity renminDetail(AccountsReceivableActivty list) {
        AppHost.clickRow(list.getWindow().getDecorView(), "人民诊所");
        AccountReceivableDetailsActivity detail = AppHost.next(AccountReceivableDetailsActivity.class);
        // The detail is ready only once it shows order 30003. Later taps on its order row rely on
        // that id being loaded.
        AppHost.until("the receivable", () -> AppHost.screen(detail).contains("30003"));
        return detail;
    }

    /** Filter icon, then one picker (tag 4 customer or 6 true name) and the collected state, then 查询. */
    private static AccountsReceivableActivty filter(AccountsReceivableActivty list, int picker, String name, String state) {
        list.findViewById(R.id.imagebutton_right).performClick();
        ReciverInquiryActivity form = AppHost.next(ReciverInquiryActivity.class);
        // The form loads its state options through GetIsReceipts. The call must have been made,
        // and idle(100) lets its answer be applied, before the picker opens.
        AppHost.until("the states", () -> AppHost.server.calls.contains("Sale/Order.ashx#GetIsReceipts"));
        AppHost.idle(100);
        form.findViewById(picker).performClick();
        TerminalQueryActivty names = AppHost.next(TerminalQueryActivty.class);
        AppHost.until("the names", () -> !AppHost.rows(names.getWindow().getDecorView()).isEmpty());
        AppHost.clickRow(names.getWindow().getDecorView(), name);
        // The name picker asks for confirmation before it hands back the choice.
        AppHost.clickDialog("确定");
        AppHost.returnResult(form, names);
        form.findViewById(R.id.linearlayout_state).performClick();
        AppHost.clickDialog(state);
        form.findViewById(R.id.button_inquiry).performClick();
        AccountsReceivableActivty filtered = AppHost.next(AccountsReceivableActivty.class);
        // The short idle lets the new list start its request. Callers still poll for the rows they
        // expect.
        AppHost.idle(300);
        return filtered;
    }

    @Test
    public void listAndItsFilters() {
        AccountsReceivableActivty list = openList();
        String rows = AppHost.rows(list.getWindow().getDecorView());
        // Unfiltered, the list has three rows, and the first is the uncollected clinic row with
        // its drug amount of 297.00 and logistics fee of 0.00.
        assertEquals(rows, 3, rows.split("\n").length);
        assertTrue(rows, rows.startsWith(" [人民诊所] [已付款] [未收款] [13711110002] [药品金额:297.00] [物流费:0.00] [应收日期:2024-05-20]"));

        // Filtering on a true name together with 未收款 leaves two rows.
        AccountsReceivableActivty byName = filter(list, R.id.linearlayout_order_state, "王康", "未收款");
        AppHost.until("the filtered list", () -> AppHost.rows(byName.getWindow().getDecorView()).split("\n").length == 2);
        assertTrue(AppHost.rows(byName.getWindow().getDecorView()).contains("[应收日期:2024-06-08]"));

        // This filter starts from the list that was already filtered. A customer combined with 已收款
        // matches nothing, so the screen shows the empty-answer toast and no rows.
        AccountsReceivableActivty none = filter(byName, R.id.linearlayout_client, "赵敏", "已收款");
        AppHost.until("the empty answer", () -> "未查询到应收账款信息".equals(AppHost.toast()));
        assertEquals("", AppHost.rows(none.getWindow().getDecorView()));
    }

    @Test
    public void collectUndoAndRemarkOneReceivable() {
        AccountsReceivableActivty list = openList();
        AccountReceivableDetailsActivity detail = renminDetail(list);
        String screen = AppHost.screen(detail);
        assertTrue(screen, screen.contains("[未收款]") && screen.contains("[297.00]") && screen.contains("[0.00]") && screen.contains("[赵敏]")
                && screen.contains("[renmin]") && screen.contains("[2024-05-20]") && screen.contains("[收款]"));

        // On an uncollected receivable the submit button collects it. The server row's IsReceipts
        // becomes 1, and the same button becomes 撤销收款.
        detail.findViewById(R.id.button_submit).performClick();
        AppHost.until("the collection", () -> "收款成功".equals(AppHost.toast()));
        assertEquals(1, AppHost.server.find("receivables", "OrderID", "30003").get("IsReceipts").getAsInt());
        assertTrue(AppHost.screen(detail).contains("[已收款]") && AppHost.screen(detail).contains("[撤销收款]"));

        detail.findViewById(R.id.edittext_remarks).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_other_msg)).setText("月底前回款");
        AppHost.clickDialog("确定");
        AppHost.until("the remark", () -> "备注修改成功".equals(AppHost.toast()));
        assertEquals("月底前回款", ((EditText) detail.findViewById(R.id.edittext_remarks)).getText().toString());
        // The remark is stored on the orders row as YwRemark, not on the receivables row.
        assertEquals("月底前回款", AppHost.server.find("orders", "OrderId", 30003).get("YwRemark").getAsString());

        detail.findViewById(R.id.linearlayout_user_name).performClick();
        // nextIntent reads the started intent without the test going on to that screen. The
        // customer row passes UserId as a string, while the order row passes _id as an int.
        Intent client = AppHost.nextIntent();
        assertEquals(ClientEditActivity.class.getName() + " 5002", client.getComponent().getClassName() + " " + client.getStringExtra("UserId"));
        detail.findViewById(R.id.linearlayout_order_number).performClick();
        Intent order = AppHost.nextIntent();
        assertEquals(OrderDerdetailActivity.class.getName() + " 30003", order.getComponent().getClassName() + " " + order.getIntExtra("_id", 0));

        // Going back starts a new list, which must show the collected state read from the server
        // again.
        detail.findViewById(R.id.imagebutton_back).performClick();
        AccountsReceivableActivty back = AppHost.next(AccountsReceivableActivty.class);
        AppHost.until("the new state", () -> AppHost.rows(back.getWindow().getDecorView()).contains("[人民诊所] [已付款] [已收款]"));
        AppHost.clickRow(back.getWindow().getDecorView(), "人民诊所");
        AccountReceivableDetailsActivity again = AppHost.next(AccountReceivableDetailsActivity.class);
        AppHost.until("the undo button", () -> AppHost.screen(again).contains("[撤销收款]"));
        // On the collected receivable the same button undoes the collection, and IsReceipts
        // returns to 0.
        again.findViewById(R.id.button_submit).performClick();
        AppHost.until("the undo", () -> "撤销收款成功".equals(AppHost.toast()));
        assertEquals(0, AppHost.server.find("receivables", "OrderID", "30003").get("IsReceipts").getAsInt());
    }

    @Test
    public void withTheServerGoneTheSpinnerClosesAndTheEmptyOrderRowOpensNothing() {
        AccountsReceivableActivty list = openList();
        AccountReceivableDetailsActivity detail = renminDetail(list);
        // After stop every new request fails, while the screens that are already open stay.
        AppHost.stop();

        detail.findViewById(R.id.button_submit).performClick();
        Dialog submitting = ShadowDialog.getLatestDialog();
        // The progress dialog from submit must close even though the request fails.
        AppHost.until("the failed collection", () -> !submitting.isShowing());

        // The row is tapped on the first list, whose rows were loaded before the server stopped.
        AppHost.clickRow(list.getWindow().getDecorView(), "人民诊所");
        AccountReceivableDetailsActivity failed = AppHost.next(AccountReceivableDetailsActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.until("the failed load", () -> !loading.isShowing());
        failed.findViewById(R.id.linearlayout_order_number).performClick();
        // The failed load left no order id, so tapping the order row starts no activity.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }
}
