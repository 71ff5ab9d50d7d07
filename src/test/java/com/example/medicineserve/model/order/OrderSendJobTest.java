/*
 * Exercises sending an order from its detail screen. send() opens the detail, taps 发送订单 and waits
 * for the form's three lookups. commit() submits the footer form and returns the stock-lock screen
 * once its succeed button is enabled, after which a test pays or cancels. cartOrder builds order
 * 30006 through search, cart and checkout so that a multi-line order can be sent. The checks read
 * the server's orders, funds, drugs, erpOrders and addresses tables after each step.
 */
package com.example.medicineserve.model.order;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.address.AddAddress;
import com.example.medicineserve.address.AddressAcivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.model.order.activity.ChangeBatchNumberActivity;
import com.example.medicineserve.model.order.activity.OrderConfirmActivity;
import com.example.medicineserve.model.order.activity.OrderConfirmSuccessActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;
import com.example.medicineserve.model.order.activity.OrderListActivity;
import com.example.medicineserve.model.order.activity.OrderLockActivity;
import com.example.medicineserve.model.order.activity.OrderSendActivity;
import com.example.medicineserve.model.order.activity.WriteOrderActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 发送订单: the send form, batch change, stock lock with pay or cancel, and the customer's addresses. */
@RunWith(RobolectricTestRunner.class)
public class OrderSendJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    static OrderSendActivity send(OrderListActivity list, String orderId) {
        OrderDerdetailActivity detail = OrderDetailJobTest.detail(list, orderId, false);
        AppHost.click(detail.getWindow().getDecorView(), "发送订单");
        OrderSendActivity send = AppHost.next(OrderSendActivity.class);
        // The send form is ready only after all three lookups have been requested, and the idle
        // then lets their replies fill the footer.
        AppHost.until("the send form", () -> AppHost.server.calls.contains("Sale/HandleOrder.ashx#GetQdType")
                && AppHost.server.calls.contains("Sale/Order.ashx#GetDeliveryInfo") && AppHost.server.calls.contains("Sale/HandleOrder.ashx#GetInvoiceInfoNew"));
        AppHost.idle(300);
        return send;
    }

    /** The footer of a screen's list (the form under the lines). */
    static View footer(Activity screen) {
        // The list must use the id listview on whichever screen is passed in.
        ListView list = screen.findViewById(R.id.listview);
        ListAdapter a = list.getAdapter();
        // The footer is taken as the adapter's last position, so an adapter with no items would be
        // asked for position -1.
        return a.getView(a.getCount() - 1, null, list);
    }

    static JsonObject delivery(int orderId) {
        // The Delivery object only exists on the order once a send has been committed.
        return OrderDetailJobTest.order(orderId).getAsJsonObject("Delivery");
    }

    /** 康健大药房's 阿莫西林胶囊 goes into the cart beside its 布洛芬缓释胶囊, the two become order 30006; then 处理订单 shows it. */
    static OrderListActivity cartOrder() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        // The drug is found by its spell code amxl, and the first result row is bought.
        ShoppingActivity shopping = AppHost.searchBySpellCode(AppHost.orderFor(home, "康健大药房"), "amxl", "阿莫西林胶囊");
        AppHost.row(AppHost.firstList(shopping.findViewById(R.id.listview)), 0).findViewById(R.id.button_purchase).performClick();
        AppHost.clickDialog("确认购买");
        // The cart line is waited for before the cart is opened, so that the cart shows both
        // lines.
        AppHost.until("the cart line", () -> AppHost.cartLine(5001, "1001") != null);
        shopping.findViewById(R.id.rl_cart).performClick();
        ShoppingCartActivity cart = AppHost.next(ShoppingCartActivity.class);
        AppHost.until("the cart", () -> AppHost.screen(cart).contains("布洛芬缓释胶囊"));
        cart.findViewById(R.id.textview_tv_jiesuan).performClick();
        WriteOrderActivity write = AppHost.next(WriteOrderActivity.class);
        // Committing before the form and its log-list lookup have loaded could submit an
        // incomplete order.
        AppHost.until("the order form", () -> AppHost.screen(write).contains("康健大药房") && AppHost.server.calls.contains("Sale/MyInfo.ashx#GetLogList"));
        write.findViewById(R.id.button_commit_order).performClick();
        AppHost.next(OrderConfirmSuccessActivity.class);
        // After checkout, the order list is opened from the still-live home screen, and it must
        // show the new 30006.
        home.findViewById(R.id.textview_integral).performClick();
        OrderListActivity list = AppHost.next(OrderListActivity.class);
        AppHost.until("the new order", () -> AppHost.rows(list.getWindow().getDecorView()).contains("30006"));
        return list;
    }

    static OrderLockActivity commit(OrderSendActivity send) {
        footer(send).findViewById(R.id.button_commit).performClick();
        OrderLockActivity lock = AppHost.next(OrderLockActivity.class);
        AppHost.later(3000);
        // Callers press button_succeed straight away, so it must already be enabled here.
        AppHost.until("the stock lock", () -> footer(lock).findViewById(R.id.button_succeed).isEnabled());
        return lock;
    }

    @Test
    public void quantityChangeThenSendLockAndPayFromBalance() {
        OrderSendActivity send = send(OrderListJobTest.openOrders(), "30001");
        assertTrue(AppHost.rows(send.getWindow().getDecorView()).contains("布洛芬缓释胶囊"));
        // The footer's receiver name is prefilled with the logged-in rep's name.
        assertEquals("张伟", ((TextView) footer(send).findViewById(R.id.et_TrueName)).getText().toString());
        // The quantity dialog on this row changes the order's first stored line, which is Lines
        // index 0.
        AppHost.row(send.getWindow().getDecorView(), "阿莫西林胶囊").findViewById(R.id.edt_count).performClick();
        ((EditText) AppHost.dialog().findViewById(R.id.count)).setText("20");
        AppHost.dialog().findViewById(R.id.confirm).performClick();
        AppHost.until("the new quantity", () -> "修改数量成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, OrderDetailJobTest.order(30001).getAsJsonArray("Lines").get(0).getAsJsonObject().get("Sl").getAsInt());

        OrderLockActivity lock = commit(send);
        // Committing stores the delivery details, including the address prefilled in the footer.
        assertEquals(11, delivery(30001).get("QdTypeId").getAsInt());
        assertEquals("北京市海淀区中关村大街1号", delivery(30001).get("Address").getAsString());
        footer(lock).findViewById(R.id.button_succeed).performClick();
        OrderConfirmActivity paid = AppHost.next(OrderConfirmActivity.class);
        AppHost.until("the paid page", () -> AppHost.screen(paid).contains("订单支付成功!"));
        assertEquals("已发货", OrderDetailJobTest.order(30001).get("OrderStatus").getAsString());
        JsonObject paidFrom = AppHost.server.find("funds", "OrderId", "30001");
        // The funds entry is a debit: 12.5 × 20 = 250, plus 16.8 × 5 = 84, plus 10, which is 344,
        // stored as -344 against the rep's user id.
        assertEquals(-(12.5 * 20 + 16.8 * 5 + 10), paidFrom.get("Money").getAsDouble(), 0.001);
        assertEquals(101, paidFrom.get("YwUserId").getAsInt());
        // Paying also lowers the stock count of the changed drug.
        assertEquals(480, AppHost.server.find("drugs", "DrugId", "1001").get("KcSl").getAsInt());
    }

    @Test
    public void deliveryOptionsCanBeTappedWhenTheDeliveryLookupFailed() {
        // The delivery lookup is made to reply with error code 1 and this message, so the footer
        // gets no delivery data.
        AppHost.server.on("Sale/Order.ashx#GetDeliveryInfo", c -> {
            throw new StandInServer.Reply(1, "收货信息查询失败");
        });
        OrderSendActivity send = send(OrderListJobTest.openOrders(), "30001");
        AppHost.until("the lookup's error", () -> "收货信息查询失败".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping both delivery options without delivery data must leave the form open and the
        // name field empty.
        footer(send).findViewById(R.id.radiobutton_zd).performClick();
        footer(send).findViewById(R.id.radiobutton_ywy).performClick();
        assertFalse(send.isFinishing());
        assertEquals("", ((TextView) footer(send).findViewById(R.id.et_TrueName)).getText().toString());
    }

    @Test
    public void aCartOrderIsSentWithEachLinesOwnQuantity() {
        OrderLockActivity lock = commit(send(cartOrder(), "30006"));
        String rows = AppHost.rows(lock.getWindow().getDecorView());
        // Each line keeps the quantity it had in the cart, 20 and 10 boxes, and the order amount
        // is 450.
        assertTrue(rows, rows.contains("采购数量：20盒") && rows.contains("采购数量：10盒"));
        assertEquals(450.0, OrderDetailJobTest.order(30006).get("Amount").getAsDouble(), 0.001);
    }

    @Test
    public void cancellingTheLockedSendKeepsTheOrderSendable() {
        OrderLockActivity lock = commit(send(OrderListJobTest.openOrders(), "30001"));
        footer(lock).findViewById(R.id.button_cancel).performClick();
        OrderConfirmActivity cancelled = AppHost.next(OrderConfirmActivity.class);
        AppHost.until("the cancelled page", () -> AppHost.screen(cancelled).contains("取消成功!"));
        // Cancelling marks the first erpOrders record 已取消, and the order returns to new so it can
        // be sent again.
        assertEquals("已取消", AppHost.server.table("erpOrders").get(0).getAsJsonObject().get("State").getAsString());
        assertEquals("新订单", OrderDetailJobTest.order(30001).get("OrderStatus").getAsString());
    }

    @Test
    public void aLineWithoutStockIsSwappedForASearchedDrug() {
        // The two tests differ only in how each search is fired; see swapTheLineWithoutStock.
        swapTheLineWithoutStock(false);
    }

    @Test
    public void theKeyboardsSearchKeyAlsoSwapsTheLine() {
        swapTheLineWithoutStock(true);
    }

    /**
     * 30002's line without stock → 更改批次 → search 板蓝根, then 硝苯地平 (确定, or the name and then the batch field's search
     * key) → only the second search is listed, and its drug replaces the line.
     */
    private static void swapTheLineWithoutStock(boolean keyboard) {
        OrderSendActivity send = send(OrderListJobTest.openOrders(), "30002");
        View line = AppHost.row(send.getWindow().getDecorView(), "复方甘草片");
        // The line without stock shows the 库存不足 reminder and offers a batch change.
        assertEquals("库存不足", ((TextView) line.findViewById(R.id.textview_inventory_remind)).getText().toString());
        line.findViewById(R.id.button_change_lot).performClick();
        ChangeBatchNumberActivity batches = AppHost.next(ChangeBatchNumberActivity.class);
        // The batch screen's initial drug list is waited for before searching.
        AppHost.until("the batches", () -> AppHost.server.calls.contains("Sale/HandleOrder.ashx#ChangePhShowDrug"));
        AppHost.idle(200);
        batches.findViewById(R.id.textview_seek).performClick();
        SeekActivity seek = AppHost.next(SeekActivity.class);
        EditText keyword = seek.findViewById(R.id.edittext_seek);
        keyword.setText("板蓝根");
        // In the keyboard variant the first search fires from the keyword field's search key.
        // Otherwise textview_cancel submits it.
        if (keyboard) {
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            seek.findViewById(R.id.textview_cancel).performClick();
        }
        // The search result reaches the already open batch screen as a new intent.
        AppHost.newIntent(batches);
        AppHost.until("the search results", () -> AppHost.rows(batches.getWindow().getDecorView()).contains("板蓝根颗粒"));
        batches.findViewById(R.id.textview_seek).performClick();
        seek = AppHost.next(SeekActivity.class);
        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("硝苯地平");
        if (keyboard) {
            ((EditText) seek.findViewById(R.id.edittext_filter_ph)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            seek.findViewById(R.id.textview_cancel).performClick();
        }
        AppHost.newIntent(batches);
        AppHost.until("the second search's results", () -> AppHost.rows(batches.getWindow().getDecorView()).contains("硝苯地平缓释片"));
        // The second search's results must replace the first's, not be appended to them.
        assertFalse(AppHost.rows(batches.getWindow().getDecorView()).contains("板蓝根颗粒"));
        // The row label is the drug name followed by its maker in parentheses.
        AppHost.clickRow(batches.getWindow().getDecorView(), "硝苯地平缓释片(康达医药有限公司)");
        AppHost.newIntent(send);
        AppHost.until("the new line", () -> AppHost.rows(send.getWindow().getDecorView()).contains("硝苯地平缓释片"));
        // The replacement drug takes the place of the order's second stored line, index 1.
        assertEquals("1007", OrderDetailJobTest.order(30002).getAsJsonArray("Lines").get(1).getAsJsonObject().get("DrugId").getAsString());
    }

    @Test
    public void addressesAreAddedEditedAndDeletedAndAPickReturnsTheTappedOne() {
        OrderSendActivity send = send(OrderListJobTest.openOrders(), "30001");
        // radiobutton_zd is chosen before reset is tapped to open the address book.
        footer(send).findViewById(R.id.radiobutton_zd).performClick();
        footer(send).findViewById(R.id.reset).performClick();
        AddressAcivity book = AppHost.next(AddressAcivity.class);
        AppHost.until("the addresses", () -> AppHost.rows(book.getWindow().getDecorView()).contains("李强"));

        book.findViewById(R.id.btn).performClick();
        AddAddress add = AppHost.next(AddAddress.class);
        ((EditText) add.findViewById(R.id.edit_name)).setText("陈静");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("12345");
        ((EditText) add.findViewById(R.id.edit_recevierAddress)).setText("中关村南大街5号");
        add.findViewById(R.id.text_address).performClick();
        AppHost.until("the region picker", () -> AppHost.view(AppHost.dialog(), "选择地区") != null);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertEquals("北京市北京市海淀区", ((TextView) add.findViewById(R.id.text_address)).getText().toString());
        add.findViewById(R.id.btn).performClick();
        // A five-digit phone is refused with the phone-format string and the address is not saved.
        assertEquals(add.getString(R.string.string_phone_format), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13755556666");
        add.findViewById(R.id.btn).performClick();
        AppHost.until("the saved address", () -> add.isFinishing());
        JsonObject added = AppHost.server.find("addresses", "TrueName", "陈静");
        // The stored province, city, area and street concatenate to exactly what was entered and
        // picked.
        assertEquals("北京市北京市海淀区中关村南大街5号 13755556666", added.get("Province").getAsString() + added.get("City").getAsString()
                + added.get("Area").getAsString() + added.get("Address").getAsString() + " " + added.get("Mobile").getAsString());
        // The book is resumed so that it reloads and shows the added address.
        AppHost.resume(book);
        AppHost.until("the new address", () -> AppHost.rows(book.getWindow().getDecorView()).contains("陈静"));

        // The address with Id 2 starts as not the default. Its edit also changes the street.
        AppHost.row(book.getWindow().getDecorView(), "李强").findViewById(R.id.text_edit).performClick();
        AddAddress edit = AppHost.next(AddAddress.class);
        ((EditText) edit.findViewById(R.id.edit_recevierAddress)).setText("建国路88号");
        // 李强's is not the default, so its switch shows off and one tap makes it the default.
        edit.findViewById(R.id.togglebutton).performClick();
        edit.findViewById(R.id.btn).performClick();
        AppHost.until("the edited address", () -> "建国路88号".equals(AppHost.server.find("addresses", "Id", 2).get("Address").getAsString()));
        assertEquals(1, AppHost.server.find("addresses", "Id", 2).get("IsMr").getAsInt());
        AppHost.resume(book);
        AppHost.until("the edited row", () -> AppHost.rows(book.getWindow().getDecorView()).contains("建国路88号"));

        AppHost.row(book.getWindow().getDecorView(), "王康").findViewById(R.id.text_delete).performClick();
        // Deleting the row with Id 1 must remove it both from the server and from the book's rows.
        AppHost.until("the deletion", () -> AppHost.server.find("addresses", "Id", 1) == null && !AppHost.rows(book.getWindow().getDecorView()).contains("王康"));
        // Tapping an entry's lin_top picks that address. The result is handed back to the send
        // form, which must take its receiver name.
        AppHost.row(book.getWindow().getDecorView(), "李强").findViewById(R.id.lin_top).performClick();
        AppHost.returnResult(send, book);
        assertEquals("李强", ((TextView) footer(send).findViewById(R.id.et_TrueName)).getText().toString());
    }

    @Test
    public void theDefaultAddressSetInTheBookGoesOutWithTheShipment() {
        OrderSendActivity send = send(OrderListJobTest.openOrders(), "30001");
        footer(send).findViewById(R.id.radiobutton_zd).performClick();
        // Before any change, the footer shows the current default address.
        assertEquals("北京市北京市海淀区学院路8号", ((TextView) footer(send).findViewById(R.id.et_Address)).getText().toString());
        footer(send).findViewById(R.id.reset).performClick();
        AddressAcivity book = AppHost.next(AddressAcivity.class);
        AppHost.until("the addresses", () -> AppHost.rows(book.getWindow().getDecorView()).contains("李强"));
        // The check box makes the address with Id 2 the default, and the wait confirms that the
        // server stored IsMr 1.
        AppHost.row(book.getWindow().getDecorView(), "李强").findViewById(R.id.check).performClick();
        AppHost.until("the new default", () -> AppHost.server.find("addresses", "Id", 2).get("IsMr").getAsInt() == 1);
        AppHost.idle(300);
        // Leaving by back, without picking a row, still hands the new default to the send form.
        book.onBackPressed();
        AppHost.returnResult(send, book);
        assertEquals("北京市北京市朝阳区建国路66号", ((TextView) footer(send).findViewById(R.id.et_Address)).getText().toString());
        commit(send);
        // The committed delivery carries the new default's name and mobile, not the old default's.
        assertEquals("李强 13711119999", delivery(30001).get("UserName").getAsString() + " " + delivery(30001).get("Mobile").getAsString());
    }

    @Test
    public void backAfterADeletionShortenedTheBookBelowTheNewDefaultClosesIt() {
        OrderSendActivity send = send(OrderListJobTest.openOrders(), "30001");
        footer(send).findViewById(R.id.radiobutton_zd).performClick();
        footer(send).findViewById(R.id.reset).performClick();
        AddressAcivity book = AppHost.next(AddressAcivity.class);
        AppHost.until("the addresses", () -> AppHost.rows(book.getWindow().getDecorView()).contains("李强"));
        AppHost.row(book.getWindow().getDecorView(), "李强").findViewById(R.id.check).performClick();
        AppHost.until("the new default", () -> AppHost.server.find("addresses", "Id", 2).get("IsMr").getAsInt() == 1);
        // After the default moves to Id 2, deleting the Id 1 row shortens the list so it no longer
        // reaches the default's earlier position.
        AppHost.row(book.getWindow().getDecorView(), "王康").findViewById(R.id.text_delete).performClick();
        AppHost.until("the deletion", () -> AppHost.server.find("addresses", "Id", 1) == null && !AppHost.rows(book.getWindow().getDecorView()).contains("王康"));
        book.onBackPressed();
        // Back must then close the book rather than fail.
        assertTrue(book.isFinishing());
    }
}
