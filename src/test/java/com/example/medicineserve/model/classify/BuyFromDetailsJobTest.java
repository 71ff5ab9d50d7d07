/*
 * Robolectric tests of buying from a drug's details screen. aspirinDetails logs in, searches and
 * opens the details at the list price. buyForKangjian then taps 购买, picks a customer and hands
 * control back to the same details activity, which reloads for that customer. The tests read the
 * price, the quantity box and the cart line that AppHost keeps for customer 5001 and drug 1006,
 * and they use the latest toast to see whether an add was refused or accepted.
 */
package com.example.medicineserve.model.classify;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.classify.activity.DrugDetailsActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.ViewPagerActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SeekActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 购买 from a drug's details: pick the customer, the details turn to that customer's price and cart, a quantity goes into the cart. */
@RunWith(RobolectricTestRunner.class)
public class BuyFromDetailsJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Logs in, searches 阿司匹林 and opens 阿司匹林肠溶片's details at the list price. */
    private static DrugDetailsActivity aspirinDetails() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.textview_seek).performClick();
        SeekActivity seek = AppHost.next(SeekActivity.class);
        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("阿司匹林");
        // Clicking textview_cancel submits the typed term and opens the result list.
        seek.findViewById(R.id.textview_cancel).performClick();
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        AppHost.tapRow(AppHost.firstList(list.findViewById(R.id.pull_refresh_listview)), "阿司匹林肠溶片");
        DrugDetailsActivity details = AppHost.next(DrugDetailsActivity.class);
        // ￥22.0 is the price before any customer is chosen; after the pick the tests expect the
        // customer's own price instead.
        AppHost.until("the details", () -> AppHost.screen(details).contains("￥22.0"));
        return details;
    }

    /** 购买, then 康健大药房 from the customer list, handed back to the details screen. */
    private static void buyForKangjian(DrugDetailsActivity details) {
        AppHost.click(details.getWindow().getDecorView(), "购买");
        ClientListActivity customers = AppHost.next(ClientListActivity.class);
        AppHost.tapRow(AppHost.firstList(customers.findViewById(R.id.listview)), "康健大药房");
        // The caller keeps using this same details reference, so the pick must arrive in this
        // activity rather than in a new one.
        AppHost.reenter(details);
    }

    @Test
    public void aPickedCustomersQuantityGoesIntoTheCartAndABelowMinimumOneIsRefused() {
        DrugDetailsActivity details = aspirinDetails();
        assertTrue(AppHost.screen(details).contains("满500.0包邮，不满500.0需运费10.0元"));

        ViewPager pager = details.findViewById(R.id.pager);
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        ViewPagerActivity photos = AppHost.next(ViewPagerActivity.class);
        assertEquals(2, photos.getIntent().getStringArrayListExtra("InstructionsList").size());
        assertEquals("1", photos.getIntent().getStringExtra("position"));

        buyForKangjian(details);
        // The customer's price ￥14.2 replaces ￥22.0, and viewGroup must then hold two children.
        AppHost.until("the customer's price", () -> AppHost.screen(details).contains("￥14.2"));
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.viewGroup)).getChildCount());

        EditText count = details.findViewById(R.id.edt_count);
        // The box starts from the customer's cart quantity: 10 here, and 30 in the next test.
        // Because 10 is below the minimum of 20, the first add is refused and the cart line stays
        // at 10.
        assertEquals("10", count.getText().toString());
        details.findViewById(R.id.textview_shopping_cart_add).performClick();
        AppHost.until("the refusal", () -> "阿司匹林肠溶片最小采购量为20，且须为10的倍数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, AppHost.cartLine(5001, "1006").get("Sl").getAsInt());

        // One + step adds 10, giving 20. That meets the minimum of 20 and the multiple-of-10 rule,
        // so the cart line becomes 20 and the badge must read 5.
        details.findViewById(R.id.btn_add).performClick();
        assertEquals("20", count.getText().toString());
        details.findViewById(R.id.textview_shopping_cart_add).performClick();
        AppHost.until("the cart", () -> "阿司匹林肠溶片已加入康健大药房的购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, AppHost.cartLine(5001, "1006").get("Sl").getAsInt());
        AppHost.until("the badge", () -> "5".contentEquals(details.<android.widget.TextView>findViewById(R.id.product_detail_cart_size).getText()));
    }

    @Test
    public void aCartQuantityOfThreeStepsShowsTheTotalOfAllThree() {
        // Storing 30 before the details open makes the box start at 30. At ￥14.2 each the total is
        // 30 × 14.2 = ￥426, and one − step gives 20 × 14.2 = ￥284.
        AppHost.cartLine(5001, "1006").addProperty("Sl", 30);
        DrugDetailsActivity details = aspirinDetails();
        buyForKangjian(details);
        AppHost.until("the cart's quantity", () -> "30".equals(AppHost.text(details, R.id.edt_count)));
        assertEquals("￥426", AppHost.text(details, R.id.textview_TotalPrice));
        details.findViewById(R.id.btn_delete).performClick();
        assertEquals("20 ￥284", AppHost.text(details, R.id.edt_count) + " " + AppHost.text(details, R.id.textview_TotalPrice));
    }
}
