/*
 * Robolectric tests that drive the second tab's 品种 screen through the AppHost harness. Each test
 * opens a list from Varieties: a maintenance list, the category picker or the hot-variety list. It
 * then checks the rendered text, the server calls recorded in AppHost.server and the ticked rows
 * stored in the SelectDrugDb table. The helpers depend on the varieties field that setUp fills, so
 * maintain and the hot-list steps only work after setUp has run. ticked reads the ticks back from
 * the database, so those assertions check what was stored, not only the checkbox state.
 */
package com.example.medicineserve.model.account;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.db.SelectDrugDb;
import com.example.medicineserve.model.account.activity.AllVarietiesOpenActivity;
import com.example.medicineserve.model.account.activity.ClassifyFragment;
import com.example.medicineserve.model.account.activity.ExistingOperatingVarietiesActivity;
import com.example.medicineserve.model.account.activity.HotVarietyActivity;
import com.example.medicineserve.model.account.activity.PriceDetailsActivity;
import com.example.medicineserve.model.account.activity.Varieties;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.order.activity.ClassificationQueryActivity;
import com.example.medicineserve.model.order.activity.HotVarietyQueryActivity;
import com.example.medicineserve.model.order.activity.VarietyAllQueryActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 品种: maintaining varieties from the catalogue, hot varieties and the category entry. */
@RunWith(RobolectricTestRunner.class)
public class VarietiesJobTest {
    /**
     * The screen opened from the second tab in setUp; maintain and the hot-variety steps click its
     * buttons directly, so it must be set before any helper runs.
     */
    private Varieties varieties;

    @Before
    public void setUp() throws Exception {
        // The host must be started before secondTab can open a screen, and tearDown stops it
        // again, so each test begins with a fresh app.
        AppHost.start();
        varieties = AppHost.secondTab(R.id.textview_varieties, Varieties.class);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** 维护品种, then the sheet's item; waits for the first page. */
    private <T extends Activity> T maintain(String item, Class<T> screen) {
        // Opens the maintenance sheet, picks the named entry and then holds in until, so callers
        // can index rows without racing the first load.
        varieties.findViewById(R.id.Maintenance_variety).performClick();
        AppHost.clickDialog(item);
        T list = AppHost.next(screen);
        // The wait relies on 阿司匹林肠溶片 being on the first page of every list opened here; a list
        // without it never satisfies this condition.
        AppHost.until("the first page", () -> AppHost.screen(list).contains("阿司匹林肠溶片"));
        return list;
    }

    private static ListView rows(Activity screen) {
        // The id belongs to a pull-to-refresh wrapper, so the real ListView comes from
        // getRefreshableView, and child indexes in the tests count within that inner view.
        return ((PullToRefreshBase<?>) screen.findViewById(R.id.mListview)).getRefreshableView();
    }

    private static List<String> ticked() {
        // Collects the drug id of every stored row in findAll order, so one tick prints as [1006]
        // and an empty table as []. Null ids stay in the list and still count toward size.
        List<String> ids = new ArrayList<>();
        for (SelectDrugDb row : DataSupport.findAll(SelectDrugDb.class)) {
            ids.add(row.getDrugId());
        }
        return ids;
    }

    /** Lets the screen redraw (rows rebind after a change). */
    private static void frames() {
        // Advances the paused main looper by 100 ms, so posted rebinds run before any checkbox
        // state is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list to its end and waits for the next-page prompt. */
    private static void toEnd(Activity screen) {
        ListView list = rows(screen);
        // Selecting row 0 and idling first means the next selection always moves the list from top
        // to bottom, even when it already showed the end.
        list.setSelection(0);
        frames();
        // getCount also counts header and footer views, so count - 1 is the very last position.
        // The 1100 ms idle lets delayed work posted by the scroll run before the prompt is
        // awaited.
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.until("the next-page prompt", () -> AppHost.screen(screen).contains("是否进入下一页"));
    }

    @Test
    public void existingVarietiesListTheSearchWithTheGroupsAsTags() {
        // The existing list must show the customer groups as tags and the aspirin row but not
        // 維生素C片, and the groups must come from a recorded GetCustomerCategoryList call.
        ExistingOperatingVarietiesActivity existing = maintain("现有经营品种", ExistingOperatingVarietiesActivity.class);
        AppHost.until("the groups", () -> AppHost.screen(existing).contains("连锁药店"));
        String screen = AppHost.screen(existing);
        // The expected strings rely on screen writing each text as a bracketed item, with a single
        // space between neighbouring items.
        assertTrue(screen, screen.contains("[连锁药店] [诊所]") && screen.contains("[阿司匹林肠溶片] [未经营] [拜耳医药]"));
        assertFalse(screen, screen.contains("维生素C片"));
        assertTrue(AppHost.server.calls.contains("Sale/Customer.ashx#GetCustomerCategoryList"));
        // job 1's 查价: the price details written in the code
        AppHost.click(rows(existing), "查价");
        screen = AppHost.screen(AppHost.next(PriceDetailsActivity.class));
        assertTrue(screen, screen.contains("[复方氨酚烷胺片(感康)] [单价] [批号] [拆零] [单价：￥10.4] [201601051] [否]"));
    }

    @Test
    public void categoryQueryConditionsReachAllVarietiesAndNoHitShowsTheEmptyView() {
        // Route: the right button on 品种全开放 opens the category picker, a category opens its drug
        // list, and the picker's back title opens the condition form, whose 查询 returns to 品种全开放.
        AllVarietiesOpenActivity all = maintain("品种全开放", AllVarietiesOpenActivity.class);
        all.findViewById(R.id.imagebutton_rightText).performClick();
        ClassifyFragment classify = AppHost.next(ClassifyFragment.class);
        AppHost.until("the categories", () -> AppHost.screen(classify).contains("[西药]") && AppHost.screen(classify).contains("[心脑血管]"));
        // Tapping 心脑血管 in the right-hand list must open a drug list titled with the full path
        // 西药/心脑血管.
        AppHost.tapRow(classify.findViewById(R.id.listview_context), "心脑血管");
        DrugClassifgActivity category = AppHost.next(DrugClassifgActivity.class);
        AppHost.until("the category's drugs", () -> AppHost.screen(category).contains("[西药/心脑血管]") && AppHost.screen(category).contains("[阿司匹林肠溶片("));
        // The picker instance found earlier is reused here; its back title, not the drug list,
        // leads to the condition form.
        classify.findViewById(R.id.textView_backTitle).performClick();
        ClassificationQueryActivity query = AppHost.next(ClassificationQueryActivity.class);
        ((EditText) query.findViewById(R.id.textview_ypmc)).setText("维生素");
        ((EditText) query.findViewById(R.id.textview_cdmc)).setText("东北");
        // The name 维生素 and the origin text together must keep only the vitamin C row and drop
        // every aspirin row.
        query.findViewById(R.id.button_inquiry).performClick();
        AllVarietiesOpenActivity found = AppHost.next(AllVarietiesOpenActivity.class);
        AppHost.until("the hit", () -> AppHost.screen(found).contains("[维生素C片] [未经营] [东北制药]"));
        assertFalse(AppHost.screen(found).contains("阿司匹林"));

        ((EditText) query.findViewById(R.id.textview_ypmc)).setText("青霉素");
        // The same form is submitted again with 青霉素 and the origin still filled in, which matches
        // nothing. A new list screen opens, and its switcher must show child 0, the 暂无数据 view.
        query.findViewById(R.id.button_inquiry).performClick();
        ViewSwitcher none = AppHost.next(AllVarietiesOpenActivity.class).findViewById(R.id.viewswitcher_hot);
        AppHost.until("the empty view", () -> none.getDisplayedChild() == 0);
        assertTrue(AppHost.screen((Activity) none.getContext()).contains("[暂无数据]"));
    }

    @Test
    public void nextPagePromptLoadsThePageOrHidesTheFooter() {
        // Ten copies of drug 1006 with ids 201 to 2010 ("20" + 10 gives 2010) and makers 仿制药厂1 to
        // 仿制药厂10 make the catalogue longer than its first page, so the end of the list offers a
        // next page.
        JsonObject aspirin = AppHost.server.find("drugs", "DrugId", "1006");
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = aspirin.deepCopy();
            copy.addProperty("DrugId", "20" + i);
            copy.addProperty("Cdmc", "仿制药厂" + i);
            AppHost.server.table("drugs").add(copy);
        }
        AllVarietiesOpenActivity all = maintain("品种全开放", AllVarietiesOpenActivity.class);
        // Child 1 is the row that stores drug 1006 when ticked; the assertion pins that row to
        // that id.
        rows(all).getChildAt(1).findViewById(R.id.check_box).performClick();
        assertEquals("[1006]", ticked().toString());
        toEnd(all);
        // Answering 否 must hide the loading footer instead of fetching a page.
        AppHost.clickDialog("否");
        assertEquals(View.GONE, all.findViewById(R.id.load_layout).getVisibility());
        // A second scroll to the end asks again. 是 loads page 2, which replaces page 1 (none of
        // page 1's rows remain) and clears both the check-all box and the stored ticks.
        toEnd(all);
        AppHost.clickDialog("是");
        AppHost.until("page 2", () -> AppHost.screen(all).contains("[阿司匹林肠溶片] [未经营] [仿制药厂10]"));
        assertFalse(AppHost.screen(all).contains("拜耳医药"));
        assertFalse(((CheckBox) all.findViewById(R.id.textview_check_all)).isChecked());
        assertTrue(ticked().isEmpty());
    }

    @Test
    public void ticksFollowTheRowsAndAreKeptInSelectDrugDb() {
        // Ticking row 1 alone is enough to check 全选, so this list holds just that one drug.
        ExistingOperatingVarietiesActivity existing = maintain("现有经营品种", ExistingOperatingVarietiesActivity.class);
        CheckBox all = existing.findViewById(R.id.textview_check_all);
        rows(existing).getChildAt(1).findViewById(R.id.check_box).performClick();
        assertTrue(all.isChecked());
        assertEquals("[1006]", ticked().toString());
        // Clicking 全选 while it is checked unticks the row, and after a frame the table must be
        // empty.
        all.performClick();
        frames();
        assertFalse(((CheckBox) rows(existing).getChildAt(1).findViewById(R.id.check_box)).isChecked());
        assertTrue(ticked().isEmpty());

        AllVarietiesOpenActivity open = maintain("品种全开放", AllVarietiesOpenActivity.class);
        // Check-all on 品种全开放 must tick row 1 and leave exactly [1006] stored, so the earlier clear
        // left nothing behind.
        open.findViewById(R.id.textview_check_all).performClick();
        frames();
        assertTrue(((CheckBox) rows(open).getChildAt(1).findViewById(R.id.check_box)).isChecked());
        assertEquals("[1006]", ticked().toString());

        // the hot list's written rows carry no DrugId, so the code stores null ids
        varieties.findViewById(R.id.Hot_variety).performClick();
        HotVarietyActivity hot = AppHost.next(HotVarietyActivity.class);
        CheckBox hotAll = hot.findViewById(R.id.textview_check_all);
        hotAll.performClick();
        frames();
        // size counts stored rows, including those with null ids, so this check depends on the row
        // count and not on any id value.
        assertEquals(12, ticked().size());
        // Unticking one row after check-all must uncheck 全选.
        rows(hot).getChildAt(2).findViewById(R.id.check_box).performClick();
        assertFalse(hotAll.isChecked());
    }

    @Test
    public void hotVarietiesShowTheWrittenListUnderItsSupplierAndTheQueryFormsOpenIt() {
        // The hot list is an ExpandableListView grouped by supplier, and group 0 must hold the 11
        // drugs written in the code.
        varieties.findViewById(R.id.Hot_variety).performClick();
        HotVarietyActivity hot = AppHost.next(HotVarietyActivity.class);
        String screen = AppHost.screen(hot);
        assertTrue(screen, screen.contains("[所属供应商：样例供货商] [小儿氨酚黄那敏颗粒] [未经营] [修正药业集团四川高原明珠] [规格：50袋*80包]"));
        assertEquals(11, ((ExpandableListView) rows(hot)).getExpandableListAdapter().getChildrenCount(0));
        hot.findViewById(R.id.textview_check_all).performClick();
        // As in the catalogue list, scrolling to the end and accepting the next page clears
        // check-all and the stored ticks.
        toEnd(hot);
        AppHost.clickDialog("是");
        assertFalse(((CheckBox) hot.findViewById(R.id.textview_check_all)).isChecked());
        assertTrue(ticked().isEmpty());

        // The hot list's back title opens HotVarietyQueryActivity, whose 查询 returns to
        // HotVarietyActivity. From 现有经营品种 the back title opens VarietyAllQueryActivity, whose 查询
        // also lands on HotVarietyActivity.
        hot.findViewById(R.id.textView_backTitle).performClick();
        AppHost.next(HotVarietyQueryActivity.class).findViewById(R.id.button_inquiry).performClick();
        AppHost.next(HotVarietyActivity.class);
        ExistingOperatingVarietiesActivity existing = maintain("现有经营品种", ExistingOperatingVarietiesActivity.class);
        existing.findViewById(R.id.textView_backTitle).performClick();
        AppHost.next(VarietyAllQueryActivity.class).findViewById(R.id.button_inquiry).performClick();
        AppHost.next(HotVarietyActivity.class);
    }
}
