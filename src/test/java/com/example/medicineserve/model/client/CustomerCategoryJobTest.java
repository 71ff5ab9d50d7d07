/*
 * Robolectric tests for the customer-category screens opened from the client menu. Each test
 * checks both the text on screen and the rows in the server's "categories" and "customers" tables.
 * setUp logs in, opens the client tab and then the category list, and waits for a seeded category,
 * so each test starts on that list. The first test adds, rejects, renames and filters categories.
 * The second saves category 1's markup and other settings, checks that customer 5001 follows them,
 * and checks that a new customer given the group gets the saved markup.
 */
package com.example.medicineserve.model.client;

import android.widget.EditText;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ClientCreateActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.ClientMenu;
import com.example.medicineserve.model.client.activity.OtherSettingActivity;
import com.example.medicineserve.model.client.activity.PriceSettingActivity;
import com.example.medicineserve.model.home.activity.CustomerClassificationAddActivity;
import com.example.medicineserve.model.setting.activity.CustomerClassificationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** 客户分组: the rep's customer categories (search, add, rename), their markups and their other settings. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCategoryJobTest {
    /**
     * Kept because the second test goes back to this menu to open data maintenance after leaving
     * the category list.
     */
    private ClientMenu menu;
    /**
     * The list from setUp; the second test opens every settings screen from this same instance,
     * and it stays the list underneath while those screens open.
     */
    private CustomerClassificationActivity categories;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        menu = AppHost.secondTab(AppHost.login("zhangwei", "zw123456"), R.id.textview_client, ClientMenu.class);
        menu.findViewById(R.id.Customer_grouping).performClick();
        categories = AppHost.next(CustomerClassificationActivity.class);
        // Tests act only once the seeded category "诊所" is on screen, so clicks and taps find a
        // filled list.
        AppHost.until("the categories", () -> AppHost.screen(categories).contains("诊所"));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Reads a category row by Id from the server's table, so assertions see what the save requests
     * actually wrote rather than what the screen shows.
     */
    private static JsonObject category(int id) {
        return AppHost.server.find("categories", "Id", id);
    }

    @Test
    public void addRenameAndSearchCategories() {
        categories.findViewById(R.id.imagebutton_right).performClick();
        CustomerClassificationAddActivity add = AppHost.next(CustomerClassificationAddActivity.class);
        // Saving with an empty name must be refused with a toast before the name fields are
        // filled.
        add.findViewById(R.id.button_save).performClick();
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        AppHost.type(add, R.id.edittext_category_name, "医院");
        AppHost.type(add, R.id.edittext_classification_descriptiono, "二级以上医院");
        add.findViewById(R.id.button_save).performClick();
        // A successful save leads to a fresh category list, which is the activity the later steps
        // work on.
        CustomerClassificationActivity list = AppHost.next(CustomerClassificationActivity.class);
        assertEquals("新增分类成功", ShadowToast.getTextOfLatestToast());
        AppHost.until("the new category", () -> AppHost.screen(list).contains("二级以上医院"));
        // The new category is expected under Id 3 in the server table, with the typed name stored
        // in "Name".
        assertEquals("医院", category(3).get("Name").getAsString());

        // Tapping an existing entry opens the same add screen as an editor, filled with that
        // category's description.
        AppHost.tap(list.getWindow().getDecorView(), "诊所");
        CustomerClassificationAddActivity edit = AppHost.next(CustomerClassificationAddActivity.class);
        AppHost.until("the category", () -> AppHost.screen(edit).contains("社区诊所"));
        AppHost.type(edit, R.id.edittext_category_name, "乡镇诊所");
        edit.findViewById(R.id.button_save).performClick();
        CustomerClassificationActivity renamed = AppHost.next(CustomerClassificationActivity.class);
        AppHost.until("the renamed category", () -> AppHost.screen(renamed).contains("乡镇诊所"));

        // The search text goes into textView_backTitle and textview_cancel runs the filter; the
        // result must keep the renamed category and drop "连锁药店".
        AppHost.type(renamed, R.id.textView_backTitle, "乡镇");
        renamed.findViewById(R.id.textview_cancel).performClick();
        AppHost.until("the search", () -> AppHost.screen(renamed).contains("乡镇诊所") && !AppHost.screen(renamed).contains("连锁药店"));
    }

    @Test
    public void markupsAndOtherSettingsAreSavedReloadedAndGivenToANewCustomer() {
        AppHost.click(categories.getWindow().getDecorView(), "价格设置");
        PriceSettingActivity price = AppHost.next(PriceSettingActivity.class);
        // The loaded ratio 1.1 must appear before typing, so the typed 1.18 is applied on top of
        // the values loaded from the server.
        AppHost.until("the markups", () -> "1.1".equals(((EditText) price.findViewById(R.id.edittext_whole_ratio)).getText().toString()));
        AppHost.type(price, R.id.edittext_whole_ratio, "1.18");
        // With checkboxWholeRatio ticked, the save also writes the markup to the category's
        // customer, which the assertion on customer 5001 checks.
        price.findViewById(R.id.checkboxWholeRatio).performClick();
        price.findViewById(R.id.button_save).performClick();
        AppHost.until("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1.18, category(1).get("PricePer").getAsDouble(), 0);
        assertEquals(1.18, AppHost.server.find("customers", "UserId", 5001).get("Per").getAsDouble(), 0);
        // Reopening from the list shows 1.18 only if the value was stored and loaded again, not
        // just kept in the closed screen.
        AppHost.click(categories.getWindow().getDecorView(), "价格设置");
        PriceSettingActivity reopened = AppHost.next(PriceSettingActivity.class);
        AppHost.until("the saved markup", () -> "1.18".equals(((EditText) reopened.findViewById(R.id.edittext_whole_ratio)).getText().toString()));

        // Customer 5001 starts with the e-invoice flag at 1, so the 0 asserted after the save
        // shows that the category save cleared it.
        AppHost.customer(5001).addProperty("IsDownloadElectronicInvoice", 1);
        AppHost.click(categories.getWindow().getDecorView(), "其他设置");
        OtherSettingActivity other = AppHost.next(OtherSettingActivity.class);
        // 800.0 is the seeded free-shipping minimum; the screen counts as loaded once it shows
        // that value.
        AppHost.until("the settings", () -> "800.0".equals(((EditText) other.findViewById(R.id.edittext_MinFreeShop)).getText().toString()));
        AppHost.type(other, R.id.edittext_AvgPostage, "12");
        other.findViewById(R.id.togglebutton).performClick();
        other.findViewById(R.id.checkbox_Electronic_invoice).performClick();
        other.findViewById(R.id.button_save).performClick();
        // The settings screen finishes itself after a successful save, and the test uses that as
        // its completion signal.
        AppHost.until("the save", () -> other.isFinishing());
        assertEquals(12.0, category(1).get("AvgPostage").getAsDouble(), 0);
        // The category row keeps the flag under "isDownloadElectronicInvoice", with a lower-case
        // first letter, while the customer row uses "IsDownloadElectronicInvoice".
        assertEquals(0, category(1).get("isDownloadElectronicInvoice").getAsInt());
        assertEquals(0, AppHost.customer(5001).get("IsDownloadElectronicInvoice").getAsInt());

        categories.findViewById(R.id.imagebutton_back).performClick();
        menu.findViewById(R.id.Data_maintenance).performClick();
        ClientListActivity customers = AppHost.next(ClientListActivity.class);
        customers.findViewById(R.id.imagebutton_right).performClick();
        ClientCreateActivity create = AppHost.next(ClientCreateActivity.class);
        // The group-list request must be answered before the group field is clicked, so the dialog
        // lists the groups.
        AppHost.answered("Sale/Customer.ashx#GetCustomerGroup");
        create.findViewById(R.id.textview_user_group).performClick();
        AppHost.click(AppHost.dialog(), "连锁药店");
        // Picking "连锁药店" fills the new customer's whole-stock ratio with the 1.18 saved earlier in
        // this test.
        AppHost.until("the group's markups", () -> "1.18".equals(((EditText) create.findViewById(R.id.edittext_whole_ratio)).getText().toString()));
    }
}
