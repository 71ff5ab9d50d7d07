/*
 * Searches one customer's shopping list by spell code, switches to a second customer from the
 * customer list, and returns to the same activity with reenter. The checks then cover the repriced
 * list, the hidden cart badge, an add that lands in customer 5002's cart rows, and the cart opened
 * next, which receives 5002 in its ConditionQuery extra.
 */
package com.example.medicineserve.model.shoppingcart;

import android.view.View;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.bean.ConditionQuery;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingCartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 更换客户 on the customer's list: the list, its prices, the badge, the cart and later adds belong to the new customer. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCustomerJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void afterTheSwitchEverythingUsesTheNewCustomer() {
        // The 14.2 given here is the first customer's price, which must be gone after the switch.
        ShoppingActivity shopping = AppHost.searchBySpellCode(AppHost.orderFor(AppHost.login("zhangwei", "zw123456"), "康健大药房"), "aspl", "14.2");
        shopping.findViewById(R.id.button_renewal).performClick();
        ClientListActivity customers = AppHost.next(ClientListActivity.class);
        AppHost.tapRow(AppHost.firstList(customers.findViewById(R.id.listview)), "人民诊所");
        AppHost.reenter(shopping);
        ListView list = AppHost.firstList(shopping.findViewById(R.id.listview));
        // The test waits for the new price before asserting that the old one is absent, because
        // checking earlier could still see the old rows.
        AppHost.until("the new customer's price", () -> AppHost.shows(list, "14.8"));
        assertFalse(AppHost.shows(list, "14.2"));
        assertTrue(AppHost.screen(shopping).contains("renmin"));
        // The badge is GONE because the new customer's cart holds nothing yet.
        assertEquals(View.GONE, shopping.findViewById(R.id.product_detail_cart_size).getVisibility());

        // Row 2's view is built with no convertView, so its buy button runs without scrolling.
        list.getAdapter().getView(2, null, list).findViewById(R.id.button_purchase).performClick();
        AppHost.until("the cart", () -> "阿司匹林肠溶片已加入人民诊所的购物车".equals(ShadowToast.getTextOfLatestToast()));
        // A single 5002 cart row shows the add went to the new customer.
        assertEquals(1, AppHost.server.rows("carts", "UserId", 5002).size());

        shopping.findViewById(R.id.rl_cart).performClick();
        ShoppingCartActivity cart = AppHost.next(ShoppingCartActivity.class);
        assertEquals(5002, cart.getIntent().<ConditionQuery>getParcelableExtra("conditionQuery").getCUserId());
        AppHost.until("the new customer's cart", () -> AppHost.screen(cart).contains("人民诊所"));
    }
}
