package com.example.medicineserve.model.account;


import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.FundActivity;
import com.example.medicineserve.model.account.activity.FundDetailsActivity;
import com.example.medicineserve.model.account.activity.FundInquiryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 资金: the summary from the rep's ledger, the history and its filter form. */
@RunWith(RobolectricTestRunner.class)
public class FundJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static FundActivity openFunds() {
        FundActivity fund = AppHost.funds(AppHost.login("zhangwei", "zw123456"));
        AppHost.until("the summary", () -> AppHost.screen(fund).contains("[打款总计: "));
        return fund;
    }

    @Test
    public void summaryShowsBalanceTotalsAndRecentRecords() {
        FundActivity fund = openFunds();
        String screen = AppHost.screen(fund);
        assertTrue(screen, screen.contains("[￥5824.50]") && screen.contains("[打款总计: 8000.00]")
                && screen.contains("[交易总计: 2125.50]") && screen.contains("[扣款总计: 200.00]"));
        String rows = AppHost.rows(fund.getWindow().getDecorView());
        // The summary lists five recent records, whereas the full history in the other test lists
        // six.
        assertEquals(rows, 5, rows.split("\n").length);
        assertTrue(rows, rows.startsWith(" [打款] [单号：] [2024-04-10 09:00:00]") && rows.contains("[￥+3000.00]") && rows.contains("[￥-860.50]"));
    }

    @Test
    public void historyListsEveryRecordAndTheFormFiltersIt() {
        FundActivity fund = openFunds();
        fund.findViewById(R.id.button_integral_detail).performClick();
        FundDetailsActivity details = AppHost.next(FundDetailsActivity.class);
        AppHost.until("the history", () -> AppHost.rows(details.getWindow().getDecorView()).split("\n").length == 6);

        details.findViewById(R.id.imagebutton_right).performClick();
        FundInquiryActivity form = AppHost.next(FundInquiryActivity.class);
        form.findViewById(R.id.linearlayout_fund_state).performClick();
        AppHost.clickDialog("交易");
        form.findViewById(R.id.linearlayout_start_date).performClick();
        AppHost.pickDate(2024, 4, 1);
        form.findViewById(R.id.linearlayout_end_date).performClick();
        // An end date of 2024-03-01 falls before the start date of 2024-04-01, so the form rejects
        // it with a toast.
        AppHost.pickDate(2024, 3, 1);
        assertEquals("开始日期不能大于结束日期,请重新选择!", AppHost.toast());
        AppHost.pickDate(2024, 4, 30);
        form.findViewById(R.id.button_inquiry).performClick();
        // The form's intent is delivered to the open history screen instead of creating a new one,
        // so next() is not used here.
        AppHost.newIntent(details);
        AppHost.until("the filtered history", () -> {
            String rows = AppHost.rows(details.getWindow().getDecorView());
            // A single row means no line break, and that row must be the 交易 record 3002 of
            // -860.50.
            return !rows.contains("\n") && rows.contains("[交易]") && rows.contains("[3002]") && rows.contains("[￥-860.50]");
        });
        assertTrue(form.isFinishing());
    }
}
