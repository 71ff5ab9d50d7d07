/*
 * Checks the price-adjustment screens reached from the price tab: the list, the lot and general
 * adjustment screens its rows open, and the drug query form that starts a new filtered list.
 * priceAdjustments gives both tests the same entry path: the second tab, then the adjustment
 * button. The list and the adjustment screens are read straight after they open, with no until
 * waits.
 */
package com.example.medicineserve.model.account;

import android.widget.EditText;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.General_price_adjustmentActivity;
import com.example.medicineserve.model.account.activity.Lot_price_adjustmentActivity;
import com.example.medicineserve.model.account.activity.PriceActivity;
import com.example.medicineserve.model.account.activity.PriceAdjustmentActivity;
import com.example.medicineserve.model.order.activity.DrugQueryActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 价格: the price-adjustment list (sample rows written in the code), its batch/general screens and its query form. */
@RunWith(RobolectricTestRunner.class)
public class PriceJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static PriceAdjustmentActivity priceAdjustments() {
        // secondTab opens the price screen through the bottom tab with this id. The adjustment
        // list is one tap further on.
        PriceActivity price = AppHost.secondTab(R.id.textview_price, PriceActivity.class);
        price.findViewById(R.id.Price_adjustment).performClick();
        return AppHost.next(PriceAdjustmentActivity.class);
    }

    @Test
    public void rowsShowTheirStatusAndOpenBatchAndGeneralAdjustment() {
        PriceAdjustmentActivity list = priceAdjustments();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // The adapter of a pull-to-refresh list also counts its header views, so these are
        // subtracted to leave the 9 data rows.
        assertEquals(9, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("[0.9%氯化钠注射液] [示例制药有限公司] [规格：] [0.25g*10s] [来源：] [示例医药科技有限公司] "
                + "[批号调价：] [无批号调价] [普通调价：] [无普通调价]"));

        // AppHost.click taps the view labelled 批号调价 among the rows, which opens the lot adjustment
        // screen.
        AppHost.click(rows, "批号调价");
        Lot_price_adjustmentActivity lot = AppHost.next(Lot_price_adjustmentActivity.class);
        screen = AppHost.screen(lot);
        assertTrue(screen, screen.contains("[0.9%氯化钠注射液] [规格：250ml*25g] [产地：河北天成药业股份有限公司] [现价：5.9]")
                && screen.contains("[批号：123456789] [单价：1.8] [拆零：0]") && screen.contains("[客户分组价格] [药店] [1.15] [1.2]"));
        AppHost.click(lot.getWindow().getDecorView(), "取消");
        // 取消 must finish the lot screen. The next click is made on the same list rows.
        assertTrue(lot.isFinishing());

        AppHost.click(rows, "普通调价");
        General_price_adjustmentActivity general = AppHost.next(General_price_adjustmentActivity.class);
        screen = AppHost.screen(general);
        // The general screen shows the current price and a low and a high value for each customer
        // group, e.g. 1.15 and 1.2 for one group.
        assertTrue(screen, screen.contains("[现价：5.9]") && screen.contains("[药店] [1.15] [1.2] [诊所] [1.2] [1.25]"));
        AppHost.click(general.getWindow().getDecorView(), "取消");
        assertTrue(general.isFinishing());
    }

    @Test
    public void searchBoxTapOpensTheQueryFormWhoseConditionsReachANewList() {
        PriceAdjustmentActivity list = priceAdjustments();
        // AppHost.tap sends a touch to the title text, which is the way this list opens its query
        // form.
        AppHost.tap(list.findViewById(R.id.textView_backTitle));
        DrugQueryActivity query = AppHost.next(DrugQueryActivity.class);
        ((EditText) query.findViewById(R.id.textview_ypmc)).setText("氯化钠");
        query.findViewById(R.id.button_inquiry).performClick();
        PriceAdjustmentActivity found = AppHost.next(PriceAdjustmentActivity.class);
        // Only the filled drug-name condition is passed to the new list as an extra. The untouched
        // pzlx condition is left out altogether rather than sent empty.
        assertEquals("氯化钠", found.getIntent().getStringExtra("ypmc"));
        assertFalse(found.getIntent().hasExtra("pzlx"));
        assertTrue(AppHost.screen(found).contains("[无批号调价]"));
    }
}
