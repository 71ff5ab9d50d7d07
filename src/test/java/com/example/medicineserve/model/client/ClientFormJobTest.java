/*
 * Covers the customer form screens under Robolectric. One test fills the create form opened from
 * the list header and saves it three times: first against a local name rule, then against the
 * server's refusal of a taken mobile, then to a success. It then follows the photo screen and a
 * fresh list. The other test opens the edit form from a row, checks the loaded types, rejects an
 * out-of-range discount, saves, and has reset refetch the record. pick joins an address lookup to
 * a sheet choice. Both tests read stored records back from AppHost.server to confirm what the form
 * sent.
 */
package com.example.medicineserve.model.client;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.AddPapersPicActivity;
import com.example.medicineserve.model.client.activity.ClientCreateActivity;
import com.example.medicineserve.model.client.activity.ClientEditActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a customer from the list's "+" and editing one from its row. */
@RunWith(RobolectricTestRunner.class)
public class ClientFormJobTest {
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
     * The row click fires the lookup named by action inside served. The item is clicked only after
     * that, so the sheet holds the entries from that lookup. The test calls it in province, city,
     * county order.
     */
    private static void pick(android.app.Activity screen, int row, String action, String item) {
        AppHost.served(CUSTOMER + action, () -> screen.findViewById(row).performClick());
        AppHost.clickDialog(item);
    }

    @Test
    public void addCustomerRefusesAOneCharacterNameAndATakenMobileThenAddsAndListsIt() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        ClientListActivity list = AppHost.clientList(home, R.id.Data_maintenance);
        list.findViewById(R.id.imagebutton_right).performClick();
        ClientCreateActivity form = AppHost.next(ClientCreateActivity.class);
        // The form fires both type lookups on opening. The test waits until each has been counted,
        // then idles 300 before typing into the fields.
        AppHost.until("the lookups", () -> AppHost.count(CUSTOMER + "GetCusPayType") > 0 && AppHost.count(CUSTOMER + "GetQdType") > 0);
        AppHost.idle(300);
        AppHost.type(form, R.id.edittext_password, "abc123");
        AppHost.type(form, R.id.edittext_confirm_password, "abc123");
        // A one-character name trips the local 2-6 character rule on the first save, so no
        // AddCustomer call is counted.
        AppHost.type(form, R.id.edittext_client_name, "刘");
        // This mobile already belongs to seeded customer 5001, so the second save is refused by
        // the server.
        AppHost.type(form, R.id.edittext_mobile, "13711110001");
        pick(form, R.id.linearlayout_province, "GetProvinceList", "北京市");
        pick(form, R.id.linearlayout_city, "GetCity", "北京市");
        pick(form, R.id.linearlayout_counties, "GetCountry", "海淀区");
        AppHost.type(form, R.id.edittext_client_address, "学院路8号");
        AppHost.type(form, R.id.edittext_company_name, "海淀康泰大药房");
        form.findViewById(R.id.textview_user_group).performClick();
        // Picking the group fetches that category, and the form fills the third-party drug ratio
        // from it; 1.2 is later stored as ThirdDrugPricePer.
        AppHost.served(CUSTOMER + "GetCustomerCategoryById", () -> AppHost.clickDialog("连锁药店"));
        assertEquals("1.2", ((EditText) form.findViewById(R.id.edittext_ThirdDrugPer_ratio)).getText().toString());
        form.findViewById(R.id.textview_ClientType).performClick();
        // The clinic type is stored as ClientTypeId 2, per the check on the saved record.
        AppHost.clickDialog("诊所");

        form.findViewById(R.id.button_save).performClick();
        assertEquals("您输入的汉字个数不对,请输入2-6个汉字!", AppHost.toast());
        assertEquals(0, AppHost.count(CUSTOMER + "AddCustomer"));

        AppHost.type(form, R.id.edittext_client_name, "刘洋");
        AppHost.served(CUSTOMER + "AddCustomer", () -> form.findViewById(R.id.button_save).performClick());
        assertEquals("该手机号已注册", AppHost.toast());
        // A failed save also writes the failure text into the form's textview, next to the toast.
        assertEquals("添加客户失败!", ((TextView) form.findViewById(R.id.textview)).getText().toString());

        AppHost.type(form, R.id.edittext_mobile, "13711119999");
        AppHost.served(CUSTOMER + "AddCustomer", () -> form.findViewById(R.id.button_save).performClick());
        assertEquals("添加客户成功", AppHost.toast());
        assertEquals("添加客户成功!", ((TextView) form.findViewById(R.id.textview)).getText().toString());
        // A successful add finishes the list it came from, so a new list is opened below to see
        // the new row.
        assertTrue(list.isFinishing());
        JsonObject added = AppHost.server.find("customers", "Mobile", "13711119999");
        assertEquals("海淀康泰大药房", added.get("Company").getAsString());
        assertEquals("海淀区", added.get("Country").getAsString());
        assertEquals(1.2, added.get("ThirdDrugPricePer").getAsDouble(), 0);
        assertEquals(2, added.get("ClientTypeId").getAsInt());

        // Back after a save goes to the photo screen, carrying the new customer's UserId as the
        // userId extra.
        form.findViewById(R.id.button_back).performClick();
        assertEquals(added.get("UserId").getAsString(), AppHost.next(AddPapersPicActivity.class).getIntent().getStringExtra("userId"));
        ClientListActivity again = AppHost.clientList(home, R.id.Data_maintenance);
        ListView rows = ((PullToRefreshListView) again.findViewById(R.id.listview)).getRefreshableView();
        // The new customer appears as row 2, after the two seeded customers.
        assertEquals("海淀康泰大药房", ((TextView) AppHost.row(rows, 2).findViewById(R.id.textview_company_name)).getText().toString());
    }

    @Test
    public void editKeepsTypesRefusesABadDiscountSavesAndResets() {
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Position 1 of the raw list opens customer 5001, the record checked after saving.
        lv.performItemClick(null, 1, 0);
        ClientEditActivity edit = AppHost.next(ClientEditActivity.class);
        AppHost.until("the customer", () -> AppHost.count(CUSTOMER + "GetCustomer") > 0);
        AppHost.idle(300);
        assertEquals("零售药店", ((TextView) edit.findViewById(R.id.textview_client_type)).getText().toString());
        assertEquals("电子清单", ((TextView) edit.findViewById(R.id.textview_qd_type)).getText().toString());

        // 1.5 breaks the discount rule, so the toast starts with that rule and no UpdateCustomer
        // is sent.
        AppHost.type(edit, R.id.edittext_77, "1.5");
        edit.findViewById(R.id.button_save).performClick();
        assertTrue(AppHost.toast().startsWith("在线支付打折默认是1表示不打折"));
        assertEquals(0, AppHost.count(CUSTOMER + "UpdateCustomer"));

        AppHost.type(edit, R.id.edittext_77, "0.95");
        AppHost.type(edit, R.id.edittext_remark, "周三送货");
        AppHost.type(edit, R.id.edittext_client_address, "建国路1号");
        AppHost.served(CUSTOMER + "UpdateCustomer", () -> edit.findViewById(R.id.button_save).performClick());
        assertEquals("客户编辑成功!", ((TextView) edit.findViewById(R.id.textview)).getText().toString());
        JsonObject cu = AppHost.customer(5001);
        assertEquals("周三送货", cu.get("Remark").getAsString());
        assertEquals("建国路1号", cu.get("Address").getAsString());
        assertEquals(0.95, cu.get("OnLinePayDis").getAsDouble(), 0);
        // The three type ids are the ones loaded into the labels, so saving other fields leaves
        // them unchanged.
        assertEquals(1, cu.get("CustomerType").getAsInt());
        assertEquals(12, cu.get("QdTypeId").getAsInt());
        assertEquals(1, cu.get("ClientTypeId").getAsInt());

        // The server copy is changed directly and the field is scribbled over, so the assert after
        // reset passes only if reset refetches GetCustomer rather than restoring from the screen.
        cu.addProperty("Remark", "改为周五送货");
        AppHost.type(edit, R.id.edittext_remark, "随便写的");
        AppHost.served(CUSTOMER + "GetCustomer", () -> edit.findViewById(R.id.button_reset).performClick());
        assertEquals("改为周五送货", ((EditText) edit.findViewById(R.id.edittext_remark)).getText().toString());
    }
}
