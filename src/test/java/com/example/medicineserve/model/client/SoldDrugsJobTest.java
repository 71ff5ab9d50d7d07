/*
 * Robolectric tests for the sold-drugs search: a filter form opened from the order tab and the
 * result list built from the server's data. openForm logs in with the given account, opens the
 * form and waits for the drug-type list, so the type dialog has choices. One test filters by type,
 * terminal and spec, then opens an order from a result line. The other uses a second account to
 * check the date order rule and that cost prices are hidden.
 */
package com.example.medicineserve.model.client;

import android.content.Intent;
import android.widget.EditText;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.client.activity.ActivitySoldDrugsSelect;
import com.example.medicineserve.model.client.activity.Activity_Sold_drugs;
import com.example.medicineserve.model.client.activity.OrderMenu;
import com.example.medicineserve.model.order.activity.OrderDerdetailActivity;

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

/** 已售药品: the filter form (drug type, terminal, spec, dates) and the lines the server computes from the rep's orders. */
@RunWith(RobolectricTestRunner.class)
public class SoldDrugsJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Both tests open the form through this helper, differing only in the account.
     */
    private static ActivitySoldDrugsSelect openForm(String user, String password) {
        OrderMenu menu = AppHost.secondTab(AppHost.login(user, password), R.id.textview_order, OrderMenu.class);
        menu.findViewById(R.id.Sold_drugs).performClick();
        ActivitySoldDrugsSelect form = AppHost.next(ActivitySoldDrugsSelect.class);
        // Waiting for GetDrugTypeList makes the type dialog below show the loaded types.
        AppHost.answered("Sale/SoldOutDrugs.ashx#GetDrugTypeList");
        return form;
    }

    @Test
    public void filtersByTypeTerminalAndSpecAndOpensTheOrder() {
        ActivitySoldDrugsSelect form = openForm("zhangwei", "zw123456");
        form.findViewById(R.id.textview_yplx).performClick();
        AppHost.click(AppHost.dialog(), "西药");
        form.findViewById(R.id.linearlayout_zz).performClick();
        // The terminal field opens a picker; choosing a customer and confirming gives a result.
        TerminalQueryActivty picker = AppHost.next(TerminalQueryActivty.class);
        AppHost.until("the customers", () -> AppHost.screen(picker).contains("王康"));
        AppHost.clickRow(picker.getWindow().getDecorView(), "王康");
        AppHost.click(AppHost.dialog(), "确定");
        // returnResult hands the picker's result back to the form, which fills in the chosen
        // terminal.
        AppHost.returnResult(form, picker);
        ((EditText) form.findViewById(R.id.edittext_gg)).setText("0.25g");
        form.findViewById(R.id.button_inquiry).performClick();
        Activity_Sold_drugs list = AppHost.next(Activity_Sold_drugs.class);
        AppHost.until("the lines", () -> AppHost.screen(list).contains("阿莫西林胶囊"));
        String screen = AppHost.screen(list);
        // The matching line must show customer, quantity, cost price and order status; lines for
        // other drugs must be absent.
        assertTrue(screen, screen.contains("客户名称：康健大药房") && screen.contains("数量：10") && screen.contains("成本价：12.5")
                && screen.contains("新订单"));
        assertFalse(screen, screen.contains("板蓝根颗粒") || screen.contains("布洛芬"));

        AppHost.click(list.getWindow().getDecorView(), "查看订单");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDerdetailActivity.class.getName(), started.getComponent().getClassName());
        // "查看订单" starts the order detail with order id 30001 as the int extra "_id".
        assertEquals(30001, started.getIntExtra("_id", 0));
    }

    @Test
    public void aTypeTwoRepSeesNoCostPriceAndAnEndBeforeTheStartIsRefused() {
        ActivitySoldDrugsSelect form = openForm("lina", "ln654321");
        form.findViewById(R.id.linearlayout_start_date).performClick();
        AppHost.pickDate(2024, 5, 1);
        form.findViewById(R.id.linearlayout_end_date).performClick();
        AppHost.pickDate(2024, 4, 1);
        // An end date before the start is refused with a toast.
        assertEquals("开始日期不能大于结束日期,请重新选择!", ShadowToast.getTextOfLatestToast());

        // A valid end date is picked right after the refusal, without clicking the end field
        // again.
        AppHost.pickDate(2024, 5, 31);
        form.findViewById(R.id.button_inquiry).performClick();
        Activity_Sold_drugs list = AppHost.next(Activity_Sold_drugs.class);
        AppHost.until("the lines", () -> AppHost.screen(list).contains("板蓝根颗粒"));
        // For this account the result lines carry no cost price label.
        assertFalse(AppHost.screen(list).contains("成本价"));
    }
}
