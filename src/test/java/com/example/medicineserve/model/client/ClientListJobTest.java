/*
 * Tests finding, filtering and picking customers in the list screen under Robolectric. It covers
 * paging, copying a row by long press, the empty-result view, the filter screen, and the modes in
 * which a click hands the customer to another screen. rows counts only data rows, and search and
 * filter drive reloads that served waits on the list endpoint for. The tests seed extra records
 * straight into AppHost.server tables and compare row counts against those seeds.
 */
package com.example.medicineserve.model.client;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.order.activity.ClientInquiryActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding, filtering and picking the rep's customers in the customer list. */
@RunWith(RobolectricTestRunner.class)
public class ClientListJobTest {
    /**
     * This endpoint key wraps every action that reloads the list.
     */
    private static final String LIST = "Sale/SelectCustomer.ashx#GetCustomerList";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ListView listView(ClientListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int rows(ListView lv) {
        // This counts data rows only: adapter count minus header and footer views, or 0 before an
        // adapter is set. For example, 12 entries with one header and one footer give 10.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static void search(ClientListActivity list, String text) {
        EditText box = list.findViewById(R.id.textView_backTitle);
        box.setText(text);
        // The search fires from the keyboard's search action on the title field rather than from a
        // button.
        AppHost.served(LIST, () -> box.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
    }

    @Test
    public void searchPagesAndLongPressCopiesAndAnEmptySearchGivesWayToTheNext() {
        // Ten copies of 5002, with UserIds 6000 to 6009 and their own companies, make 12
        // customers. The first page holds 10, so a second page is needed.
        for (int i = 0; i < 10; i++) {
            JsonObject more = AppHost.customer(5002).deepCopy();
            more.addProperty("UserId", 6000 + i);
            more.addProperty("Company", "连锁分店" + i);
            AppHost.server.table("customers").add(more);
        }
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        ListView lv = listView(list);
        assertEquals(10, rows(lv));
        AppHost.served(LIST, () -> {
            // Selecting the last adapter position scrolls to the end, which loads the next page
            // inside served; the count then goes from 10 to 12.
            lv.setSelection(lv.getAdapter().getCount() - 1);
            AppHost.idle(0);
            AppHost.later(600);
        });
        assertEquals(12, rows(lv));

        // A long press on position 1 (customer 5001) copies a four-line summary to the clipboard
        // and toasts the same text.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        String copied = ((ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertEquals("账号:kangjian\n姓名:王康\n公司名称:康健大药房\n手机号:13711110001", copied);
        assertEquals(copied, AppHost.toast());

        ViewSwitcher switcher = list.findViewById(R.id.viewswitcher_collect);
        search(list, "没有这家");
        // A search with no match switches the ViewSwitcher to child 1. A matching search turns it
        // back to child 0 with a single row.
        assertEquals(1, switcher.getDisplayedChild());
        search(list, "人民诊所");
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals(1, rows(lv));
        String row = AppHost.screen(list);
        assertTrue(row, row.contains("[renmin] [姓名：] [赵敏] [公司名称：] [人民诊所] [手机号：] [13711110002]"));
    }

    /** Opens the filter from the list, taps the given views (ids) and sheet entries (texts) in turn, and runs 查询. */
    private static void filter(ClientListActivity list, Object... steps) {
        // The category call count is taken before opening, so the wait below needs a new call.
        // This keeps repeated filter calls from passing on an earlier one.
        int groups = AppHost.count("Sale/Customer.ashx#GetCustomerCategoryList");
        list.findViewById(R.id.imagebutton_right_two).performClick();
        ClientInquiryActivity inquiry = AppHost.next(ClientInquiryActivity.class);
        AppHost.until("the groups", () -> AppHost.count("Sale/Customer.ashx#GetCustomerCategoryList") > groups);
        AppHost.idle(300);
        for (Object step : steps) {
            // Integer steps are view ids clicked on the filter screen; any other step is cast to
            // String and clicked in a dialog, so another type throws ClassCastException.
            if (step instanceof Integer) {
                inquiry.findViewById((Integer) step).performClick();
            } else {
                AppHost.clickDialog((String) step);
            }
        }
        inquiry.findViewById(R.id.button_inquiry).performClick();
        // The filter screen hands its result back through newIntent to the same list, which
        // reloads inside served.
        AppHost.served(LIST, () -> AppHost.newIntent(list));
    }

    private static String company(ClientListActivity list) {
        return ((android.widget.TextView) AppHost.row(listView(list), 0).findViewById(R.id.textview_company_name)).getText().toString();
    }

    @Test
    public void filterByActivationAndGroupAndReset() {
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        assertEquals(2, rows(listView(list)));
        filter(list, R.id.linearlayout_jihuo, "未激活");
        assertEquals(1, rows(listView(list)));
        assertEquals("人民诊所", company(list));
        // Each later filter begins with button_reset, so the earlier activation choice is dropped
        // before the next criterion.
        filter(list, R.id.button_reset, R.id.linearlayout_group, "连锁药店");
        assertEquals(1, rows(listView(list)));
        assertEquals("康健大药房", company(list));
        filter(list, R.id.button_reset, R.id.linearlayout_caigou, "采购客户");
        assertEquals(2, rows(listView(list)));
    }

    @Test
    public void pickModesHandTheCustomerToTheirCaller() {
        // The recharge entry opens the list in a mode where a row click starts another screen with
        // the userId and username extras.
        AppHost.login("zhangwei", "zw123456").findViewById(R.id.textview_recharge).performClick();
        ClientListActivity home = AppHost.next(ClientListActivity.class);
        AppHost.until("the list", () -> rows(listView(home)) > 0);
        listView(home).performItemClick(null, 1, 0);
        Intent query = shadowOf(home).getNextStartedActivity();
        assertEquals("5001", query.getStringExtra("userId"));
        assertEquals("kangjian", query.getStringExtra("username"));

        // Select mode hands back the customer along with oldUserId; 5002 goes in as an int and
        // returns as the string "5002", and the list finishes.
        Intent cart = new Intent(RuntimeEnvironment.getApplication(), ClientListActivity.class)
                .putExtra("select", "select").putExtra("oldUserId", 5002).putExtra("isState", true).putExtra("isSetting", false);
        ClientListActivity list = Robolectric.buildActivity(ClientListActivity.class, cart).setup().get();
        AppHost.until("the list", () -> rows(listView(list)) > 0);
        listView(list).performItemClick(null, 1, 0);
        Intent picked = shadowOf(list).getNextStartedActivity();
        assertEquals("5001", picked.getStringExtra("userId"));
        assertEquals("康健大药房", picked.getStringExtra("company"));
        assertEquals("王康", picked.getStringExtra("TrueName"));
        assertEquals("5002", picked.getStringExtra("oldUserId"));
        assertTrue(list.isFinishing());

        // The flag mode passes the pick as a ConditionQuery parcel holding CUserId, plus the
        // account name.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ClientListActivity.class).putExtra("isState", true).putExtra("flag", true);
        ClientListActivity other = Robolectric.buildActivity(ClientListActivity.class, details).setup().get();
        AppHost.until("the list", () -> rows(listView(other)) > 0);
        listView(other).performItemClick(null, 1, 0);
        picked = shadowOf(other).getNextStartedActivity();
        assertEquals(5001, ((ConditionQuery) picked.getParcelableExtra("conditionQuery")).getCUserId());
        assertEquals("kangjian", picked.getStringExtra("name"));
    }
}
