/*
 * Drives three different callers into the shared picker screen under Robolectric and checks the
 * field each caller shows once the picked entry comes back. Each test logs in through AppHost and
 * walks to its caller. It then passes the caller's field view to pick, which opens the picker from
 * that view, waits for the rows, taps a name, confirms if asked, and delivers the picker's result
 * to the caller. AppHost.start and AppHost.stop run around every test.
 */
package com.example.medicineserve.model.account;

import android.app.Activity;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.AccountReceivableDetailsActivity;
import com.example.medicineserve.model.account.activity.AccountsReceivableActivty;
import com.example.medicineserve.model.account.activity.AddtoCallActivity;
import com.example.medicineserve.model.account.activity.CallInformationActivity;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The shared picker (TerminalQueryActivty) hands the picked customer, logistics company or warehouse back to its caller. */
@RunWith(RobolectricTestRunner.class)
public class PickerJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Opens the picker from the caller's view, taps the name (and 确定 where the picker asks) and hands the result back. */
    private static void pick(Activity caller, int view, String name, boolean confirm) {
        caller.findViewById(view).performClick();
        TerminalQueryActivty picker = AppHost.next(TerminalQueryActivty.class);
        // The picker fills its rows after its request answers, so they are polled; tapping earlier
        // would find no row with the name.
        AppHost.until("the names", () -> !AppHost.rows(picker.getWindow().getDecorView()).isEmpty());
        AppHost.clickRow(picker.getWindow().getDecorView(), name);
        if (confirm) {
            AppHost.clickDialog("确定");
        }
        // Without returnResult the caller never gets the picker's result, and its field keeps the
        // old text.
        AppHost.returnResult(caller, picker);
    }

    @Test
    public void aTransfersTerminalCustomer() {
        AppHost.funds(AppHost.login("zhangwei", "zw123456")).findViewById(R.id.button_call_information).performClick();
        AppHost.next(CallInformationActivity.class).findViewById(R.id.imagebutton_right).performClick();
        AddtoCallActivity form = AppHost.next(AddtoCallActivity.class);
        form.findViewById(R.id.radiobutton_terminal).performClick();
        pick(form, R.id.textview_terminal_name, "赵敏", true);
        // The field shows the terminal, not the person tapped: the picker returns the terminal
        // tied to that person.
        assertEquals("人民诊所", AppHost.text(form, R.id.textview_terminal_name));
    }

    @Test
    public void anOrdersLogisticsCompany() {
        AppHost.funds(AppHost.login("zhangwei", "zw123456")).findViewById(R.id.button_accounts_receivable).performClick();
        AccountsReceivableActivty list = AppHost.next(AccountsReceivableActivty.class);
        AppHost.until("the receivables", () -> !AppHost.rows(list.getWindow().getDecorView()).isEmpty());
        AppHost.clickRow(list.getWindow().getDecorView(), "人民诊所");
        AccountReceivableDetailsActivity detail = AppHost.next(AccountReceivableDetailsActivity.class);
        // The order-number row only leads somewhere once the detail has loaded, so the test waits
        // for order 30003 on screen.
        AppHost.until("the receivable", () -> AppHost.screen(detail).contains("30003"));
        detail.findViewById(R.id.linearlayout_order_number).performClick();
        OrderDerdetailActivity order = AppHost.next(OrderDerdetailActivity.class);
        pick(order, R.id.textview_logistics, "中通快递", true);
        assertEquals("中通快递", AppHost.text(order, R.id.textview_logistics));
    }

    @Test
    public void aSearchsWarehouse() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.textview_seek).performClick();
        SeekActivity seek = AppHost.next(SeekActivity.class);
        // The warehouse picker returns the name as soon as it is tapped, so no confirm dialog is
        // clicked and the field shows that same name.
        pick(seek, R.id.textview_group, "康达医药", false);
        assertEquals("康达医药", AppHost.text(seek, R.id.textview_group));
    }
}
