/*
 * Robolectric tests for range markups ("bands"), stored per owner in the server's "sectionPrices"
 * table, and for one customer's own markups. setUp logs in and opens the client menu.
 * wholeStockBands opens the whole-stock band editor from whichever entry button it is given. save
 * clicks save and waits for an expected toast. bands counts the rows stored for a category or a
 * customer, so each test can check what the server kept.
 */
package com.example.medicineserve.model.client;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.ClientMenu;
import com.example.medicineserve.model.client.activity.SectionCustomerPricePer;
import com.example.medicineserve.model.client.activity.TerminalPriceSettingActivity;
import com.example.medicineserve.model.client.activity.intervalSettingActivity;
import com.example.medicineserve.model.setting.activity.CustomerClassificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Range markups of a category or one customer (区间设置), and one customer's markups (加价设置). */
@RunWith(RobolectricTestRunner.class)
public class MarkupJobTest {
    /**
     * Client menu from setUp, used to reach either the category list or the customer list.
     */
    private ClientMenu menu;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        menu = AppHost.secondTab(AppHost.login("zhangwei", "zw123456"), R.id.textview_client, ClientMenu.class);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Counts sectionPrices rows whose owner field, "CategoryId" or "CuserId", equals id; for
     * example, bands("CategoryId", 1) is 2 for the seeded category.
     */
    private static int bands(String owner, Object id) {
        return AppHost.server.rows("sectionPrices", owner, id).size();
    }

    /**
     * Clicks the given "区间设置" button, chooses the whole-stock kind, and waits until the band load
     * request is answered, so callers get an editor with its bands loaded.
     */
    private static SectionCustomerPricePer wholeStockBands(View button) {
        button.performClick();
        intervalSettingActivity kinds = AppHost.next(intervalSettingActivity.class);
        kinds.findViewById(R.id.tv_interval_zheng).performClick();
        SectionCustomerPricePer section = AppHost.next(SectionCustomerPricePer.class);
        AppHost.answered("Sale/Customer.ashx#GetSectionCustomerPricePer");
        return section;
    }

    /**
     * Clicks save, then waits until the latest toast equals the expected text, which stands for
     * success or refusal.
     */
    private static void save(SectionCustomerPricePer section, String toast) {
        section.findViewById(R.id.btn_save).performClick();
        AppHost.until(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCategorysBandsAreAddedCheckedSavedAndRemoved() {
        menu.findViewById(R.id.Customer_grouping).performClick();
        CustomerClassificationActivity categories = AppHost.next(CustomerClassificationActivity.class);
        AppHost.until("the categories", () -> AppHost.screen(categories).contains("连锁药店"));
        SectionCustomerPricePer section = wholeStockBands(AppHost.shown(categories.getWindow().getDecorView(), "区间设置"));
        // The category's bands are loaded once a start amount of 5000.0 and the markup 1.08 are on
        // screen.
        AppHost.until("the bands", () -> AppHost.screen(section).contains("5000.0") && AppHost.screen(section).contains("1.08"));
        // et_per shows the category's whole-stock markup of 1.1 next to its bands.
        assertEquals("1.1", ((TextView) section.findViewById(R.id.et_per)).getText().toString());

        // The added band starts at the last end, 5000.0, with an end of 0.0; idle(0) lets its row
        // appear before anything else happens.
        section.findViewById(R.id.btn_add).performClick();
        AppHost.idle(0);
        // Saving with an end of 0.0 is refused with a toast naming both amounts.
        save(section, "区间调价中结束金额0.0必须大于开始金额5000.0");
        // The refusal happens before any update request reaches the server.
        assertFalse(AppHost.server.calls.contains("Sale/Customer.ashx#UpdateSectionCustomerPricePer"));
        ListView list = section.findViewById(R.id.listview);
        // The last child of the list is the added band, and its end cell opens an input dialog.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_end).performClick();
        ((EditText) AppHost.dialog().findViewById(R.id.edit_other_msg)).setText("10000");
        AppHost.click(AppHost.dialog(), "确定");
        // With an end of 10000, the three bands save successfully.
        save(section, "区间调价保存成功");
        assertEquals(3, bands("CategoryId", 1));
        // Customer 5001 also ends up with three bands, so a category save is written to its
        // customer as well.
        assertEquals(3, bands("CuserId", 5001));

        section.findViewById(R.id.btn_remove).performClick();
        // Clearing the earlier success toast makes save wait for the new one, instead of returning
        // on the old identical text.
        ShadowToast.reset();
        save(section, "区间调价保存成功");
        // Removing one band and saving leaves the category with 2 rows.
        assertEquals(2, bands("CategoryId", 1));
    }

    @Test
    public void aLoneDotAsEndPriceKeepsTheBandUnchanged() {
        menu.findViewById(R.id.Customer_grouping).performClick();
        CustomerClassificationActivity categories = AppHost.next(CustomerClassificationActivity.class);
        AppHost.until("the categories", () -> AppHost.screen(categories).contains("连锁药店"));
        SectionCustomerPricePer section = wholeStockBands(AppHost.shown(categories.getWindow().getDecorView(), "区间设置"));
        AppHost.until("the bands", () -> AppHost.screen(section).contains("5000.0"));
        section.findViewById(R.id.btn_add).performClick();
        AppHost.idle(0);
        ListView list = section.findViewById(R.id.listview);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_end).performClick();
        ((EditText) AppHost.dialog().findViewById(R.id.edit_other_msg)).setText(".");
        AppHost.click(AppHost.dialog(), "确定");
        save(section, "区间调价中结束金额0.0必须大于开始金额5000.0");
    }

    @Test
    public void oneCustomersBandsAndMarkups() {
        menu.findViewById(R.id.Data_maintenance).performClick();
        ClientListActivity customers = AppHost.next(ClientListActivity.class);
        AppHost.until("the customers", () -> AppHost.screen(customers).contains("康健大药房"));
        // The customer's own row carries its "区间设置" and "加价设置" buttons.
        View row = AppHost.row(customers.getWindow().getDecorView(), "康健大药房");
        SectionCustomerPricePer section = wholeStockBands(AppHost.shown(row, "区间设置"));
        // Customer 5001 starts with one band beginning at 2000.0 and a whole-stock markup of 1.1.
        AppHost.until("the band", () -> AppHost.screen(section).contains("2000.0"));
        assertEquals("1.1", ((TextView) section.findViewById(R.id.et_per)).getText().toString());
        section.findViewById(R.id.btn_remove).performClick();
        save(section, "区间调价保存成功");
        // Removing the only band and saving leaves no rows for this customer.
        assertEquals(0, bands("CuserId", 5001));

        AppHost.shown(row, "加价设置").performClick();
        TerminalPriceSettingActivity price = AppHost.next(TerminalPriceSettingActivity.class);
        EditText whole = price.findViewById(R.id.edittext_whole_ratio);
        AppHost.until("the markups", () -> "1.1".equals(whole.getText().toString()));
        // A ratio below 1 is refused on screen with a hint toast, and no UpdateCustomer request is
        // sent.
        whole.setText("0.9");
        price.findViewById(R.id.button_save).performClick();
        assertEquals("请输入整库加价比率，比率不能小于1,如加价5%，请填1.05", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.server.calls.contains("Sale/Customer.ashx#UpdateCustomer"));
        whole.setText("1.25");
        ((EditText) price.findViewById(R.id.edittext_ThirdDrugPer_ratio)).setText("1.3");
        price.findViewById(R.id.button_save).performClick();
        AppHost.until("the save", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1.25, AppHost.server.find("customers", "UserId", 5001).get("Per").getAsDouble(), 0);
        assertEquals(1.3, AppHost.server.find("customers", "UserId", 5001).get("ThirdDrugPricePer").getAsDouble(), 0);
    }
}
