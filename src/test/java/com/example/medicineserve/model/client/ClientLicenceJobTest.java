/*
 * Tests the licence settings screen opened from a customer row. It loads the record, saves an
 * edited licence number and two expiry dates, then checks that reset refetches the stored values.
 * picker searches a dialog's views for its DatePicker, so a date three years ahead can be set
 * relative to the run date.
 */
package com.example.medicineserve.model.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.LicensesToUploadActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** Licence numbers and expiry dates of a customer (证照设置). */
@RunWith(RobolectricTestRunner.class)
public class ClientLicenceJobTest {
    private static final String CUSTOMER = "Sale/Customer.ashx#";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * This is a depth-first search that returns the view itself if it is a DatePicker, else the
     * first match among its children in order. It returns null when nothing matches; the loop
     * condition's instanceof check ends at once for a plain View.
     */
    private static DatePicker picker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void saveLicenceNumberAndFutureIdCardAndFilingExpiriesThenReset() {
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        AppHost.row(((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView(), 0).findViewById(R.id.bt_licenses_setting).performClick();
        LicensesToUploadActivity licences = AppHost.next(LicensesToUploadActivity.class);
        AppHost.until("the customer", () -> AppHost.count(CUSTOMER + "GetCustomer") > 0);
        AppHost.idle(300);
        // This is the expiry already stored for customer 5001, shown as loaded.
        assertEquals("2021-06-30", ((TextView) licences.findViewById(R.id.textview_business_certificate_day)).getText().toString());

        ((EditText) licences.findViewById(R.id.edittext_client_business_certificate)).setText("京药经2024001");
        licences.findViewById(R.id.textview_business_sfz_day).performClick();
        // A relative date keeps this expiry in the future whatever day the test runs. updateDate
        // takes a zero-based month, hence the minus 1, so June becomes 5.
        LocalDate expiry = LocalDate.now().plusYears(3);
        picker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).updateDate(expiry.getYear(), expiry.getMonthValue() - 1, expiry.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The label is compared with LocalDate.toString, so the screen must show yyyy-MM-dd.
        assertEquals(expiry.toString(), ((TextView) licences.findViewById(R.id.textview_business_sfz_day)).getText().toString());
        licences.findViewById(R.id.textview_registration_certificate_day).performClick();
        // pickDate takes a one-based month here, since (2030, 1, 1) is stored as 2030-01-01.
        AppHost.pickDate(2030, 1, 1);

        AppHost.served(CUSTOMER + "UpdateCustomer", () -> licences.findViewById(R.id.button_save).performClick());
        assertEquals("修改成功", AppHost.toast());
        JsonObject cu = AppHost.customer(5001);
        assertEquals("京药经2024001", cu.get("Jyxzk").getAsString());
        assertEquals(expiry.toString(), cu.get("SfzYxq").getAsString());
        assertEquals("2030-01-01", cu.get("YlqxJyBaXkzYxq").getAsString());
        assertEquals(false, cu.get("XkzLt").getAsBoolean());

        ((EditText) licences.findViewById(R.id.edittext_client_business_certificate)).setText("写错了");
        // The reset must refetch GetCustomer; the saved number replaces the scribbled text only if
        // it comes back from the server.
        AppHost.served(CUSTOMER + "GetCustomer", () -> licences.findViewById(R.id.button_reset).performClick());
        assertEquals("京药经2024001", ((EditText) licences.findViewById(R.id.edittext_client_business_certificate)).getText().toString());
    }
}
