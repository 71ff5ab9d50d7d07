/*
 * Checks the 特供专区 and 推荐专区 home tiles for a rep of type "2". open clicks a tile and waits until
 * the first list inside the pull-to-refresh view shows a given drug. The test then counts rows,
 * checks that the price is hidden, and confirms that each tile's server query was recorded.
 */
package com.example.medicineserve.model.classify;

import android.view.View;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 特供专区 and 推荐专区 list their preset drugs; a rep of type "2" sees no prices. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static DrugClassifgActivity open(HomeActivity home, int tile, String shown) {
        home.findViewById(tile).performClick();
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        // The wait goes through shows on the inner list rather than on the whole screen text.
        AppHost.until(shown, () -> AppHost.shows(AppHost.firstList(list.findViewById(R.id.pull_refresh_listview)), shown));
        return list;
    }

    @Test
    public void specialAndRecommendedTilesListTheirDrugsWithoutPricesForTypeTwo() {
        HomeActivity home = AppHost.login("lina", "ln654321");
        DrugClassifgActivity special = open(home, R.id.textview_special_supply, "板蓝根颗粒");
        ListView rows = AppHost.firstList(special.findViewById(R.id.pull_refresh_listview));
        // The adapter count includes two views besides the data rows, so a count of 5 minus 2
        // leaves the 3 special-supply drugs.
        assertEquals(3, rows.getAdapter().getCount() - 2);
        // getView binds position 1 afresh; for this rep type its total price must be INVISIBLE,
        // which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.textview_TotalPrice).getVisibility());
        assertTrue(AppHost.server.calls.contains("Sale/Query.ashx#SearchZgList"));

        DrugClassifgActivity recommended = open(home, R.id.textview_recommended, "维生素C片");
        ListView recommendedRows = AppHost.firstList(recommended.findViewById(R.id.pull_refresh_listview));
        assertTrue(AppHost.shows(recommendedRows, "复方甘草片"));
        // The recommended list must hold 复方甘草片 and not 阿莫西林, so only the preset recommended drugs
        // appear.
        assertFalse(AppHost.shows(recommendedRows, "阿莫西林"));
        assertTrue(AppHost.server.calls.contains("Sale/Query.ashx#SearchSelfList"));
    }
}
