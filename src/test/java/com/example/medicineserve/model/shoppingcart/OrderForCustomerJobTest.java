/*
 * Checks the order screen for customer 5001 and the two ways it reaches the drug list: a
 * spell-code search, and a warehouse plus expiry filter. The same ConditionQueryActivity from
 * AppHost.orderFor serves both searches; the test goes back from the first result and clears the
 * spell code before the second, so the first search's text cannot narrow the second. Results are
 * checked as texts shown in the list rows built by the adapter.
 */
package com.example.medicineserve.model.shoppingcart;

import android.widget.EditText;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.shoppingcart.activity.ConditionQueryActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 客户列表 → 条件查询 → the customer's drug list at the customer's prices, by text or by warehouse and expiry. */
@RunWith(RobolectricTestRunner.class)
public class OrderForCustomerJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void theCustomersListComesByPinyinCodeOrByWarehouseAndExpiry() {
        ConditionQueryActivity query = AppHost.orderFor(AppHost.login("zhangwei", "zw123456"), "康健大药房");
        // The order screen shows the cart badge once the customer's cart count has loaded.
        AppHost.until("the cart badge", () -> AppHost.screen(query).contains("5"));
        // With every search field empty the query is refused with a toast and starts no activity.
        query.findViewById(R.id.button_inquiry).performClick();
        assertEquals("拼音码,药品名称,产地代码,生产厂家,规格,批号至少选择一项查询!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ShoppingActivity byCode = AppHost.searchBySpellCode(query, "aspl", "阿司匹林肠溶片");
        ListView rows = AppHost.firstList(byCode.findViewById(R.id.listview));
        // The spell-code search shows the drug at this customer's price, 14.2, and only matching
        // drugs.
        assertTrue(AppHost.shows(rows, "14.2"));
        assertFalse(AppHost.shows(rows, "复方甘草片"));
        byCode.findViewById(R.id.imagebutton_back).performClick();

        ((EditText) query.findViewById(R.id.edittext_spell_code)).setText("");
        query.findViewById(R.id.textview_group).performClick();
        TerminalQueryActivty stocks = AppHost.next(TerminalQueryActivty.class);
        // The warehouse is picked on a separate screen, and returnResult hands the choice back to
        // the order screen.
        AppHost.tapRow(AppHost.firstList(stocks.getWindow().getDecorView()), "汉宁自营仓");
        AppHost.returnResult(query, stocks);
        query.findViewById(R.id.switch_filter_isjxq).performClick();
        // The expiry switch opens a dialog of ranges; picking the over-12-months range sets the
        // filter before the query.
        AppHost.clickDialog("12个月以上");
        query.findViewById(R.id.button_inquiry).performClick();
        ShoppingActivity byGroup = AppHost.next(ShoppingActivity.class);
        ListView groupRows = AppHost.firstList(byGroup.findViewById(R.id.listview));
        AppHost.until("the warehouse's drugs", () -> AppHost.shows(groupRows, "复方甘草片"));
        assertTrue(AppHost.shows(groupRows, "阿司匹林肠溶片"));
        // Both of these drugs are left out; the test does not show whether the warehouse or the
        // expiry filter excludes each one.
        assertFalse(AppHost.shows(groupRows, "维生素C片"));
        assertFalse(AppHost.shows(groupRows, "硝苯地平"));
    }
}
