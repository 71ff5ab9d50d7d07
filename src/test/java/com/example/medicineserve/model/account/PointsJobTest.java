/*
 * Follows the points screen from the account page to its paged history and then to one record,
 * checking the text each screen renders. Every screen loads its data after a request, so each step
 * waits for a value it expects before reading rows. The record is opened from the points screen's
 * own rows after the history screen has been visited.
 */
package com.example.medicineserve.model.account;

import android.app.Activity;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.IntegralActivity;
import com.example.medicineserve.model.account.activity.IntegralDetailsActivity;
import com.example.medicineserve.model.account.activity.IntegralParticularsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** 积分: the total and latest records, the paged history, one record. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void pointsTheirHistoryAndOneRecord() {
        Activity account = AppHost.account(AppHost.login("zhangwei", "zw123456"));
        account.findViewById(R.id.textview_integral).performClick();
        IntegralActivity points = AppHost.next(IntegralActivity.class);
        // The total is filled in when the request answers, so it is polled until it reads 150
        // rather than read once.
        AppHost.until("the points", () -> "150".contentEquals(((TextView) points.findViewById(R.id.textview_total_points)).getText()));
        String rows = AppHost.rows(points.getWindow().getDecorView());
        // The first row must be the latest record, a deduction of 50 that leaves a balance of 150,
        // while the earlier +120 credit appears further down.
        assertTrue(rows, rows.startsWith(" [编号：] [3] [积分兑换] [2024-04-15 09:00:00] [-50] [余额:  150]") && rows.contains("[+120]"));

        points.findViewById(R.id.button_integral_detail).performClick();
        IntegralDetailsActivity history = AppHost.next(IntegralDetailsActivity.class);
        // Three rows means the history page has loaded, and the call log shows that the rows came
        // from PointList.
        AppHost.until("the history", () -> AppHost.rows(history.getWindow().getDecorView()).split("\n").length == 3);
        assertTrue(AppHost.server.calls.contains("Sale/Point.ashx#PointList"));

        AppHost.clickRow(points.getWindow().getDecorView(), "订单积分");
        IntegralParticularsActivity record = AppHost.next(IntegralParticularsActivity.class);
        // The record screen loads separately, so the test waits for the record's description
        // before checking its fields, such as 80 and 200 and order 3002.
        AppHost.until("the record", () -> AppHost.screen(record).contains("订单3002成交"));
        String screen = AppHost.screen(record);
        assertTrue(screen, screen.contains("[2]") && screen.contains("[zhangwei]") && screen.contains("[80]")
                && screen.contains("[200]") && screen.contains("[3002]") && screen.contains("[系统]"));
    }
}
