/*
 * Drives the action buttons on the rows of the customer list under Robolectric, against the
 * AppHost test server, with one flow per test. The flows are a refused activation; a chained run
 * of activate, password reset, red packet, small payment and close; and a mobile number change
 * gated by an SMS code. Every test logs in as the same rep and opens the list from a home-screen
 * entry. row picks a list row by index, and typeInDialog fills fields in the newest dialog.
 * Assertions check the screen, then the record that AppHost.customer returns for that user id.
 */
package com.example.medicineserve.model.client;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The row actions of the customer list: activate, reset password, close, red packet, small payment, new mobile. */
@RunWith(RobolectricTestRunner.class)
public class ClientAccountJobTest {
    /**
     * The prefix ends in '#', so appending a method name gives the endpoint key, e.g. CUSTOMER +
     * "ResetPassword" becomes "Sale/Customer.ashx#ResetPassword".
     */
    private static final String CUSTOMER = "Sale/Customer.ashx#";
    /**
     * This is the endpoint key wrapped around any action that ends in a reload of the list, so row
     * lookups that follow read the new rows.
     */
    private static final String LIST = "Sale/SelectCustomer.ashx#GetCustomerList";

    @Before
    public void setUp() throws Exception {
        // This pairs with stop in tearDown, so each test begins from its own start call.
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static View row(ClientListActivity list, int index) {
        // Rows are taken from the inner ListView that the pull-to-refresh wrapper holds, not from
        // the wrapper itself; index goes straight to AppHost.row.
        return AppHost.row(((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView(), index);
    }

    /**
     * Only the newest dialog is searched, so call this after the click that opens the dialog; an
     * id absent from that dialog yields null and a NullPointerException here.
     */
    private static void typeInDialog(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    @Test
    public void activatingACustomerActivatedMeanwhileShowsTheServersRefusal() {
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        // Customer 5002 is marked activated only on the server after the list has loaded. Row 1
        // still shows the button, so the click reaches the server and the refusal comes back as a
        // toast.
        AppHost.customer(5002).addProperty("Islocked", "激活");
        row(list, 1).findViewById(R.id.bt_ActivateTerminal).performClick();
        AppHost.until("the refusal", () -> "该客户已激活".equals(AppHost.toast()));
    }

    @Test
    public void activateResetCloseRedPacketAndSmallPayment() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        ClientListActivity list = AppHost.clientList(home, R.id.Data_maintenance);
        // Row 1 is customer 5002, the record read at the next asserts; its button is visible
        // before activation and invisible once the reloaded row is drawn.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.bt_ActivateTerminal).getVisibility());
        AppHost.served(LIST, () -> row(list, 1).findViewById(R.id.bt_ActivateTerminal).performClick());
        assertEquals("激活成功", AppHost.toast());
        assertEquals("激活", AppHost.customer(5002).get("Islocked").getAsString());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.bt_ActivateTerminal).getVisibility());
        // The first list is finished before the Reset_Stop entry opens a second list, whose row 0
        // is customer 5001.
        list.finish();

        ClientListActivity stop = AppHost.clientList(home, R.id.Reset_Stop);
        row(stop, 0).findViewById(R.id.isReSet).performClick();
        // The reset button only opens a confirmation; ResetPassword goes out on the 确认 press
        // inside served.
        AppHost.served(CUSTOMER + "ResetPassword", () -> AppHost.clickDialog("确认"));
        assertTrue(AppHost.screen(stop).contains("密码重置成功！"));
        assertEquals("123456", AppHost.customer(5001).get("Password").getAsString());

        row(stop, 0).findViewById(R.id.isRed).performClick();
        // Three decimal places are refused on the device. No served wrapper is used because no
        // call is expected, and the count of 1 asserted below proves it.
        typeInDialog(R.id.edit_amount, "12.345");
        AppHost.clickDialog("确认");
        assertEquals("请将小数点位数精确到2位，谢谢", AppHost.toast());
        // The red packet button is clicked again to get a fresh dialog for the valid amount and
        // remark.
        row(stop, 0).findViewById(R.id.isRed).performClick();
        typeInDialog(R.id.edit_amount, "50");
        typeInDialog(R.id.edit_remark, "月度返利");
        AppHost.served("Sale/Financial.ashx#SendMoney", () -> AppHost.clickDialog("确认"));
        assertEquals(1, AppHost.count("Sale/Financial.ashx#SendMoney"));
        assertEquals("红包发放成功", AppHost.toast());
        // The balance changes only after the list is reloaded through newIntent.
        AppHost.served(LIST, () -> AppHost.newIntent(stop));
        assertEquals("170.5", ((TextView) row(stop, 0).findViewById(R.id.textview_Ywbalance)).getText().toString());

        // The small-payment button first fetches the receipt info, and the dialog shows the
        // monthly allowance taken from it.
        AppHost.served("Sale/ReceiptInfo.ashx#GetCustomerReceiptInfo", () -> row(stop, 0).findViewById(R.id.smallPayment).performClick());
        assertTrue(AppHost.screen(stop).contains("本月还可收款1次"));
        typeInDialog(R.id.edit_amount, "20");
        AppHost.served("Sale/ReceiptInfo.ashx#SetCustomerReceiptInfo", () -> AppHost.clickDialog("提交"));
        assertEquals("收款信息已提交", AppHost.toast());
        AppHost.served(LIST, () -> AppHost.newIntent(stop));
        // After one submission and a reload, the same button gets the used-up toast instead of a
        // dialog, and only one receipts row for 5001 exists on the server.
        AppHost.served("Sale/ReceiptInfo.ashx#GetCustomerReceiptInfo", () -> row(stop, 0).findViewById(R.id.smallPayment).performClick());
        assertEquals("当前终端当月小额收款次数已用光", AppHost.toast());
        assertEquals(1, AppHost.server.rows("receipts", "CUserId", 5001).size());

        row(stop, 0).findViewById(R.id.isStop).performClick();
        AppHost.served(CUSTOMER + "CloseCustomer", () -> AppHost.clickDialog("确认"));
        assertTrue(AppHost.screen(stop).contains("关闭帐号成功!"));
        assertEquals("未激活", AppHost.customer(5001).get("Islocked").getAsString());
    }

    @Test
    public void changeMobileWithTheSmsCodeAfterAWrongOne() {
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        row(list, 0).findViewById(R.id.bt_message_setting).performClick();
        typeInDialog(R.id.edit_phone, "13722223333");
        AppHost.served(CUSTOMER + "CheckMobile", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_code).performClick());
        assertTrue(!ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_code).isEnabled());
        String code = AppHost.server.smsCode("13722223333");
        // The wrong code changes only the first digit: a leading 1 becomes 2 and anything else
        // becomes 1. For example 482913 becomes 182913, so it never matches the real code.
        typeInDialog(R.id.edit_sms, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        AppHost.served(CUSTOMER + "UpdateMobile", () -> AppHost.clickDialog("验证并修改"));
        assertEquals("验证码错误", AppHost.toast());
        assertEquals("13711110001", AppHost.customer(5001).get("Mobile").getAsString());

        typeInDialog(R.id.edit_sms, code);
        // With the right code, the wrap is on LIST rather than UpdateMobile, because success ends
        // in a list reload that the row 0 mobile check reads; the dialog is then closed.
        AppHost.served(LIST, () -> AppHost.clickDialog("验证并修改"));
        assertEquals("13722223333", AppHost.customer(5001).get("Mobile").getAsString());
        assertEquals("13722223333", ((TextView) row(list, 0).findViewById(R.id.textview_mobile)).getText().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
