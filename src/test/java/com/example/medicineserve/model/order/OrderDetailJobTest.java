/*
 * Drives the order detail screen end to end under Robolectric, checking both what the screen shows
 * and what the record held by AppHost.server ends up containing. Each test reaches the order list
 * through OrderListJobTest.openOrders and opens one order with detail(). It then works the
 * screen's buttons and dialogs, and reads the stored record back with order(). AppHost.start and
 * AppHost.stop bracket every test. The static helpers detail and order are also used by
 * OrderSendJobTest, so changes to their waits affect both classes.
 */
package com.example.medicineserve.model.order;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.order.activity.InquiryLogisticsActivity;
import com.example.medicineserve.model.order.activity.InvoiceWebviewActivity;
import com.example.medicineserve.model.order.activity.OrderConfirmActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.model.order.activity.OrderDrugSubsidiaryActivity;
import com.example.medicineserve.model.order.activity.OrderListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One order's detail: copy, lines, and each change the rep can make to it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Opens the order from 我的订单 (the 全部 tab for orders that are not new). */
    static OrderDerdetailActivity detail(OrderListActivity list, String orderId, boolean allTab) {
        if (allTab) {
            list.findViewById(R.id.radiobutton_left).performClick();
            // Switching tabs reloads the rows asynchronously, so the row must be waited for before
            // clickRow can find it.
            AppHost.until("all orders", () -> AppHost.rows(list.getWindow().getDecorView()).contains(orderId));
        }
        // The call count is snapshotted before the click so the wait below only counts requests
        // made after it. Without this, a receipt-info call left over from an earlier opening would
        // satisfy the wait at once. That would happen, for example, when
        // requestHandlingMovesTheOrderOn opens 30002 a second time.
        int calls = AppHost.server.calls.size();
        AppHost.clickRow(list.getWindow().getDecorView(), orderId);
        OrderDerdetailActivity detail = AppHost.next(OrderDerdetailActivity.class);
        // The detail counts as loaded only when the header shows this order's number and the
        // receipt-info request for this opening has gone out. Waiting on just one of the two could
        // return before the other part of the screen is filled.
        AppHost.until("the detail", () -> AppHost.screen(detail).contains("订单号：" + orderId)
                && AppHost.server.calls.subList(calls, AppHost.server.calls.size()).contains("Sale/ReceiptInfo.ashx#GetOrderReceiptInfo"));
        AppHost.idle(100);
        return detail;
    }

    /**
     * This reads the server's own record rather than the screen, so the assertions prove what the
     * app sent. It looks the record up by its OrderId field in the "orders" table.
     */
    static JsonObject order(int id) {
        return AppHost.server.find("orders", "OrderId", id);
    }

    @Test
    public void detailShowsTheOrderCopiesItAndListsAllLines() {
        OrderListActivity list = OrderListJobTest.openOrders();
        // Order 30001 is a new order, so it is on the default tab and allTab is false.
        OrderDerdetailActivity detail = detail(list, "30001", false);
        String screen = AppHost.screen(detail);
        // For a new order, the void and send actions must both be offered alongside the status,
        // unit, contact and logistics entries.
        assertTrue(screen, screen.contains("订单状态：新订单") && screen.contains("[康健大药房]") && screen.contains("[王康]")
                && screen.contains("[作废订单]") && screen.contains("[发送订单]") && screen.contains("[顺丰速运]"));
        // The copy action joins order number, address, unit, contact and phone with ",\n" in that
        // fixed order. The exact string below pins both the order and the separators.
        detail.findViewById(R.id.tv_copy_info).performClick();
        String clip = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("订单号：30001,\n收货地址：北京市海淀区学院路8号,\n单位名称：康健大药房,\n联系人：王康,\n联系电话：13711110001", clip);

        // Tapping the drug flow layout opens the full line list, which loads on its own screen.
        detail.findViewById(R.id.orderdetail_flowlayout).performClick();
        OrderDrugSubsidiaryActivity lines = AppHost.next(OrderDrugSubsidiaryActivity.class);
        AppHost.until("the lines", () -> AppHost.rows(lines.getWindow().getDecorView()).contains("布洛芬缓释胶囊"));
        // The first line is waited for and the second is then checked, so a list cut short after
        // one line would fail.
        assertTrue(AppHost.rows(lines.getWindow().getDecorView()).contains("阿莫西林胶囊"));
    }

    @Test
    public void remarkIsSavedAndVoidingNeedsANoteForOther() {
        OrderListActivity list = OrderListJobTest.openOrders();
        OrderDerdetailActivity detail = detail(list, "30001", false);
        // The remark dialog reuses the edit_other_msg field.
        detail.findViewById(R.id.textview_remark).performClick();
        ((EditText) AppHost.dialog().findViewById(R.id.edit_other_msg)).setText("周五前送达");
        AppHost.click(AppHost.dialog(), "确定");
        AppHost.until("the remark", () -> AppHost.screen(detail).contains("[周五前送达]"));
        // The remark has to reach the server as YwRemark, not only the screen.
        assertEquals("周五前送达", order(30001).get("YwRemark").getAsString());

        // The first void attempt picks the 其他 reason through lin_msg but leaves the note empty.
        AppHost.click(detail.getWindow().getDecorView(), "作废订单");
        AppHost.dialog().findViewById(R.id.lin_msg).performClick();
        AppHost.click(AppHost.dialog(), "其他");
        AppHost.click(AppHost.dialog(), "确定");
        // Confirming 其他 with no note must be rejected with this toast, and the order must stay
        // new.
        assertEquals("请输入其他说明的详细信息！", ShadowToast.getTextOfLatestToast());
        assertEquals("新订单", order(30001).get("OrderStatus").getAsString());

        // The second attempt fills the note without picking the reason again. Its two 确定 taps
        // confirm the reason dialog and then the follow-up confirmation.
        AppHost.click(detail.getWindow().getDecorView(), "作废订单");
        ((EditText) AppHost.dialog().findViewById(R.id.edit_other_msg)).setText("客户重复下单");
        AppHost.click(AppHost.dialog(), "确定");
        AppHost.click(AppHost.dialog(), "确定");
        OrderConfirmActivity confirm = AppHost.next(OrderConfirmActivity.class);
        AppHost.until("the voided page", () -> AppHost.screen(confirm).contains("作废成功!"));
        assertEquals("已作废", order(30001).get("OrderStatus").getAsString());
        // The note typed for the void is stored as CancelRemark.
        assertEquals("客户重复下单", order(30001).get("CancelRemark").getAsString());
    }

    @Test
    public void requestHandlingMovesTheOrderOn() {
        OrderListActivity list = OrderListJobTest.openOrders();
        // Order 30002 is new and offers 请求处理.
        OrderDerdetailActivity detail = detail(list, "30002", false);
        AppHost.click(detail.getWindow().getDecorView(), "请求处理");
        OrderConfirmActivity confirm = AppHost.next(OrderConfirmActivity.class);
        AppHost.until("the handled page", () -> AppHost.screen(confirm).contains("处理成功!"));
        // After handling, the order is no longer new, so it is reopened from the 全部 tab and must
        // no longer offer the request.
        assertEquals("处理中", order(30002).get("OrderStatus").getAsString());
        OrderDerdetailActivity again = detail(list, "30002", true);
        assertFalse(AppHost.screen(again).contains("[请求处理]"));
    }

    @Test
    public void requestHandlingSendsTheRemarkJustSaved() {
        OrderListActivity list = OrderListJobTest.openOrders();
        OrderDerdetailActivity detail = detail(list, "30002", false);
        detail.findViewById(R.id.textview_remark).performClick();
        ((EditText) AppHost.dialog().findViewById(R.id.edit_other_msg)).setText("下午送货");
        AppHost.click(AppHost.dialog(), "确定");
        AppHost.until("the remark", () -> AppHost.screen(detail).contains("[下午送货]"));
        AppHost.click(detail.getWindow().getDecorView(), "请求处理");
        OrderConfirmActivity confirm = AppHost.next(OrderConfirmActivity.class);
        AppHost.until("the handled page", () -> AppHost.screen(confirm).contains("处理成功!"));
        assertEquals("下午送货", order(30002).get("HandleRemark").getAsString());
    }

    @Test
    public void logisticsFreightAndCollectionChangeTheOrder() {
        OrderListActivity list = OrderListJobTest.openOrders();
        OrderDerdetailActivity detail = detail(list, "30001", false);
        // The logistics entry opens the shared TerminalQueryActivty picker, listing companies.
        detail.findViewById(R.id.textview_logistics).performClick();
        TerminalQueryActivty companies = AppHost.next(TerminalQueryActivty.class);
        AppHost.until("the companies", () -> AppHost.rows(companies.getWindow().getDecorView()).contains("中通快递"));
        AppHost.clickRow(companies.getWindow().getDecorView(), "中通快递");
        AppHost.click(AppHost.dialog(), "确定");
        // The picker's result is handed back to the detail screen through AppHost.returnResult;
        // only then does the detail send the change.
        AppHost.returnResult(detail, companies);
        AppHost.until("the change", () -> "中通快递".equals(order(30001).get("LogisticName").getAsString()));

        AppHost.click(detail.getWindow().getDecorView(), "物流费修改");
        ((EditText) AppHost.dialog().findViewById(R.id.txt_Amount)).setText("15");
        AppHost.click(AppHost.dialog(), "确定");
        AppHost.until("the fee", () -> order(30001).get("Postage").getAsInt() == 15
                && "物流费已修改为15元".equals(ShadowToast.getTextOfLatestToast()));

        AppHost.click(detail.getWindow().getDecorView(), "订单收款");
        ((EditText) AppHost.dialog().findViewById(R.id.edit_amount)).setText("100");
        AppHost.click(AppHost.dialog(), "提交");
        assertEquals("收款金额需要大于订单金额的80%", ShadowToast.getTextOfLatestToast());
        assertFalse(order(30001).has("Receipt"));
        ((EditText) AppHost.dialog().findViewById(R.id.edit_amount)).setText("219");
        ((EditText) AppHost.dialog().findViewById(R.id.edit_remark)).setText("现金收款");
        AppHost.click(AppHost.dialog(), "提交");
        // The collection request shows up as a Receipt object on the order, carrying the remark.
        AppHost.until("the collection request", () -> order(30001).has("Receipt"));
        assertEquals("现金收款", order(30001).getAsJsonObject("Receipt").get("Remark").getAsString());

        // Reopening shows the new logistics company, and the collection action is gone once a
        // receipt exists.
        OrderDerdetailActivity again = detail(list, "30001", false);
        String screen = AppHost.screen(again);
        assertTrue(screen, screen.contains("[中通快递]") && !screen.contains("[订单收款]"));
    }

    @Test
    public void refundOfAVoidedPaidOrder() {
        OrderListActivity list = OrderListJobTest.openOrders();
        // Order 30004 is voided, so it is only on the 全部 tab.
        OrderDerdetailActivity detail = detail(list, "30004", true);
        // The refund view is kept so that its state can be checked after the dialog is dismissed.
        android.view.View tag = AppHost.view(detail.getWindow().getDecorView(), "订单退款");
        AppHost.click(detail.getWindow().getDecorView(), "订单退款");
        AppHost.click(AppHost.dialog(), "点错了");
        // Choosing 点错了 must leave the refund entry tappable so that it can be tried again.
        assertTrue(tag.isClickable());
        AppHost.click(detail.getWindow().getDecorView(), "订单退款");
        AppHost.click(AppHost.dialog(), "是的");
        AppHost.until("the refund", () -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已退款", order(30004).get("PayStatus").getAsString());
        // The refund records PayStatus 已退款 and ReturnAmount 100. The refund action then disappears
        // from the screen.
        assertEquals(100.0, order(30004).get("ReturnAmount").getAsDouble(), 0);
        assertFalse(AppHost.screen(detail).contains("[订单退款]"));
    }

    @Test
    public void trackingNumberOpensTheShipmentAndAPhoneNumberTheDialer() {
        OrderListActivity list = OrderListJobTest.openOrders();
        OrderDerdetailActivity detail = detail(list, "30003", true);
        // Tapping the tracking number opens the shipment steps screen for it.
        AppHost.view(detail.getWindow().getDecorView(), "SF1234567890").performClick();
        InquiryLogisticsActivity track = AppHost.next(InquiryLogisticsActivity.class);
        AppHost.until("the steps", () -> AppHost.screen(track).contains("北京转运中心已发出"));
        assertTrue(AppHost.screen(track).contains("顺丰速运"));
        TextView step = (TextView) AppHost.view(track.getWindow().getDecorView(), "13612345678");
        // CALL_PHONE is granted first, so the dial step is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((Spanned) step.getText()).getSpans(0, step.length(), ClickableSpan.class)[0].onClick(step);
        AppHost.click(AppHost.dialog(), "拨打");
        Intent call = AppHost.nextIntent();
        // Confirming 拨打 must start ACTION_CALL with a tel: URI of the number.
        assertEquals(Intent.ACTION_CALL + " tel:13612345678", call.getAction() + " " + call.getData());
    }

    @Test
    public void aPhoneNumberWithAFourDigitAreaCodeDialsInFull() {
        // Before the screen opens, the shipment's first step is rewritten to carry a number with a
        // four-digit area code and a hyphen.
        AppHost.server.find("shipments", "ShipmentId", "SF1234567890").getAsJsonArray("List").get(0).getAsJsonObject()
                .addProperty("Desc", "已签收，网点电话：0755-12345678");
        OrderListActivity list = OrderListJobTest.openOrders();
        OrderDerdetailActivity detail = detail(list, "30003", true);
        AppHost.view(detail.getWindow().getDecorView(), "SF1234567890").performClick();
        InquiryLogisticsActivity track = AppHost.next(InquiryLogisticsActivity.class);
        AppHost.until("the steps", () -> AppHost.screen(track).contains("0755-12345678"));
        TextView step = (TextView) AppHost.view(track.getWindow().getDecorView(), "0755-12345678");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((Spanned) step.getText()).getSpans(0, step.length(), ClickableSpan.class)[0].onClick(step);
        AppHost.click(AppHost.dialog(), "拨打");
        // The area code and hyphen must stay in the tel: URI, not only the last eight digits.
        assertEquals("tel:0755-12345678", String.valueOf(AppHost.nextIntent().getData()));
    }

    @Test
    public void invoiceLinkOpensItsPage() {
        OrderListActivity list = OrderListJobTest.openOrders();
        OrderDerdetailActivity detail = detail(list, "30003", true);
        // The invoice link text is numbered from 1 for the order's first invoice.
        AppHost.click(detail.getWindow().getDecorView(), "电子发票1");
        InvoiceWebviewActivity invoice = AppHost.next(InvoiceWebviewActivity.class);
        // The invoice page's web view must have loaded the invoice address built from this order's
        // id.
        assertEquals("https://invoice.medserve.example/dzfp/30003.pdf", shadowOf((android.webkit.WebView) invoice.findViewById(R.id.webView_pay)).getLastLoadedUrl());
    }
}
