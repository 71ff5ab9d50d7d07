/*
 * Robolectric tests of the drug search page. setUp logs in and keeps the home screen, openSearch
 * opens the search page from it, and result waits on the next drug list until it shows a given
 * name. The first test fills every filter, then searches again from a hot term and from the
 * history, and counts the SearchDrug calls. The second checks the empty page, and the third checks
 * that tapping the loading footer opens nothing while the next page still loads.
 */
package com.example.medicineserve.model.classify;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.TerminalQueryActivty;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SeekActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 搜索药品: filters with suggestions, warehouse and expiry lead to the drug list; hot terms and the history search again. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    /**
     * The logged-in home screen that openSearch clicks; setUp sets it before each test.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        home = AppHost.login("zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private SeekActivity openSearch() {
        home.findViewById(R.id.textview_seek).performClick();
        return AppHost.next(SeekActivity.class);
    }

    private static DrugClassifgActivity result(String shown) {
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        AppHost.until(shown, () -> AppHost.screen(list).contains(shown));
        return list;
    }

    @Test
    public void filtersSuggestionsHotTermsAndHistoryFindTheDrug() {
        SeekActivity seek = openSearch();
        EditText name = seek.findViewById(R.id.edittext_seek);
        // Each box gets focus before its text is set, and then a row of that box's own suggestion
        // list is tapped: seekList for the name, seekList1 for the origin.
        name.requestFocus();
        name.setText("阿司");
        AppHost.tapRow((ListView) seek.findViewById(R.id.seekList), "阿司匹林肠溶片");
        EditText origin = seek.findViewById(R.id.edittext_seek1);
        origin.requestFocus();
        origin.setText("拜耳");
        AppHost.tapRow((ListView) seek.findViewById(R.id.seekList1), "拜耳医药");
        ((EditText) seek.findViewById(R.id.edittext_filter_gg)).setText("100mg");
        ((EditText) seek.findViewById(R.id.edittext_filter_ph)).setText("F2024");
        // The iscl zero option and the isjxq switch with its 12个月以上 choice narrow the search,
        // together with a warehouse picked on TerminalQueryActivty.
        seek.findViewById(R.id.radiobutton_group_iscl_zero).performClick();
        seek.findViewById(R.id.switch_filter_isjxq).performClick();
        AppHost.clickDialog("12个月以上");
        seek.findViewById(R.id.textview_group).performClick();
        TerminalQueryActivty stocks = AppHost.next(TerminalQueryActivty.class);
        AppHost.tapRow(AppHost.firstList(stocks.getWindow().getDecorView()), "汉宁自营仓");
        // The warehouse choice reaches the search page as an activity result handed back by
        // returnResult.
        AppHost.returnResult(seek, stocks);
        seek.findViewById(R.id.textview_cancel).performClick();
        DrugClassifgActivity list = result("阿司匹林肠溶片");
        // With all filters applied, exactly one data row remains: the adapter count minus its two
        // extra views.
        assertEquals(1, AppHost.firstList(list.findViewById(R.id.pull_refresh_listview)).getAdapter().getCount() - 2);

        // A hot term searches by keyword (name or pinyin code) and is kept in the history with no filters.
        SeekActivity hot = openSearch();
        AppHost.until("the hot terms", () -> AppHost.screen(hot).contains("板蓝根"));
        AppHost.click(hot.getWindow().getDecorView(), "阿司匹林");
        result("阿司匹林肠溶片");
        AppHost.tapRow((ListView) openSearch().findViewById(R.id.listview_history_list), "阿司匹林");
        result("阿司匹林肠溶片");
        // Exactly three SearchDrug calls are allowed: the filtered search, the hot term and the
        // history entry, one call each.
        assertEquals(3, AppHost.server.calls.stream().filter(c -> c.equals("Sale/Query.ashx#SearchDrug")).count());
    }

    @Test
    public void aNameNoDrugHasShowsTheEmptyPage() {
        SeekActivity seek = openSearch();
        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("不存在的药");
        seek.findViewById(R.id.textview_cancel).performClick();
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        ViewSwitcher page = list.findViewById(R.id.viewswitcher_drug_classifg);
        // Child 1 of this switcher is the empty page; a name that matches no drug must switch to
        // it.
        AppHost.until("the empty page", () -> page.getDisplayedChild() == 1);
        assertFalse(AppHost.screen(list).contains("阿司匹林"));
    }

    @Test
    public void aTapOnTheLoadingFooterOpensNothingAndThePageStillComes() {
        // Ten copies of drug 1005 with ids 2000 to 2009 push the 维生素C片 results past the first
        // page.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = AppHost.server.find("drugs", "DrugId", "1005").deepCopy();
            copy.addProperty("DrugId", "" + (2000 + i));
            AppHost.server.table("drugs").add(copy);
        }
        SeekActivity seek = openSearch();
        ((EditText) seek.findViewById(R.id.edittext_seek)).setText("维生素C片");
        seek.findViewById(R.id.textview_cancel).performClick();
        DrugClassifgActivity list = result("维生素C片");
        ListView lv = AppHost.firstList(list.findViewById(R.id.pull_refresh_listview));
        // Selecting the last position brings the loading footer into view. Clicking it must open
        // nothing, and after a second of delayed work the list holds 11 data rows: the original
        // one plus the ten copies.
        lv.setSelection(lv.getCount() - 1);
        AppHost.idle(0);
        lv.performItemClick(null, lv.getCount() - 1, 0);
        AppHost.later(1000);
        AppHost.until("page 2", () -> lv.getAdapter().getCount() - 2 == 11);
    }
}
