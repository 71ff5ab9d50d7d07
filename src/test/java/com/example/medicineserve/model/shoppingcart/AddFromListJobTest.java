/*
 * Checks adding a drug to customer 5001's cart straight from the search results, with the quantity
 * and unit price set through their dialogs. The test reaches the list through login, the order
 * screen and a spell-code search, then works on row views built by the list adapter. The result is
 * read from the host server's carts rows for user 5001 and from the cart badge on the list screen.
 */
package com.example.medicineserve.model.shoppingcart;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** On the customer's list: a quantity and a price (not above 国家限价) from the dialogs go into the customer's cart. */
@RunWith(RobolectricTestRunner.class)
public class AddFromListJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aQuantityAndAPriceFromTheDialogsGoIntoTheCart() {
        ShoppingActivity shopping = AppHost.searchBySpellCode(AppHost.orderFor(AppHost.login("zhangwei", "zw123456"), "康健大药房"), "aspl", "阿司匹林肠溶片");
        ListView list = AppHost.firstList(shopping.findViewById(R.id.listview));
        // Clicking row 1 must start no activity; the application's queue of started activities
        // stays empty.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // getView builds a fresh row view, so the clicks below reach the listeners the adapter set
        // on it; row 2 holds the searched drug, with quantity 10.
        View row = list.getAdapter().getView(2, null, list);
        TextView count = row.findViewById(R.id.edt_count);
        assertEquals("10", count.getText().toString());
        count.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One press of plus takes the quantity from 10 to 20, so the step for this drug is 10.
        dialog.findViewById(R.id.plus).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("20", count.getText().toString());

        row.findViewById(R.id.textview_TotalPrice).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.edittext_price)).setText("23");
        price.findViewById(R.id.confirm).performClick();
        assertEquals("修改单价不能高于国家限价！", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.edittext_price)).setText("13.8");
        price.findViewById(R.id.confirm).performClick();

        // The purchase sends the row's quantity and price; the cart line for drug 1006 must end
        // with Sl 20 and Dj 13.8, the values set in the two dialogs.
        row.findViewById(R.id.button_purchase).performClick();
        AppHost.until("the cart", () -> "阿司匹林肠溶片已加入康健大药房的购物车".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject line = AppHost.server.rows("carts", "UserId", 5001).stream().filter(l -> l.get("DrugId").getAsString().equals("1006")).findFirst().get();
        assertEquals(20, line.get("Sl").getAsInt());
        assertEquals(13.8, line.get("Dj").getAsDouble(), 0);
        // The badge on the list screen must read 5 after the add.
        AppHost.until("the badge", () -> "5".contentEquals(shopping.<TextView>findViewById(R.id.product_detail_cart_size).getText()));
    }
}
