/*
 * A single Robolectric test walks from login through the user tab, 品种, the 现有经营品种 sheet entry and
 * the category picker's right button to a drug list. It then checks that choosing 中成药 and then
 * 止咳化痰 lists that system's drugs under the path 中成药/止咳化痰 and leaves out a drug from another
 * system.
 */
package com.example.medicineserve.model.classify;

import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.ClassifyFragment;
import com.example.medicineserve.model.account.activity.ExistingOperatingVarietiesActivity;
import com.example.medicineserve.model.account.activity.Varieties;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 药品分类: a category's treatment system opens that system's drug list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aTreatmentSystemListsItsDrugs() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.tab_user).performClick();
        // idle(0) runs the pending tab switch, so the 品种 entry is in place before it is clicked.
        AppHost.idle(0);
        home.findViewById(R.id.textview_varieties).performClick();
        Varieties varieties = AppHost.next(Varieties.class);
        varieties.findViewById(R.id.Maintenance_variety).performClick();
        AppHost.clickDialog("现有经营品种");
        ExistingOperatingVarietiesActivity existing = AppHost.next(ExistingOperatingVarietiesActivity.class);
        existing.findViewById(R.id.imagebutton_rightText).performClick();
        ClassifyFragment categories = AppHost.next(ClassifyFragment.class);
        // The left list picks the category and must be tapped first; the right list then holds
        // that category's treatment systems.
        AppHost.tapRow((ListView) categories.findViewById(R.id.listview_titel), "中成药");
        AppHost.tapRow((ListView) categories.findViewById(R.id.listview_context), "止咳化痰");
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        AppHost.until("the system's drugs", () -> AppHost.screen(list).contains("复方甘草片"));
        assertTrue(AppHost.screen(list), AppHost.screen(list).contains("中成药/止咳化痰"));
        // 板蓝根 must be absent, which shows that drugs outside the chosen system are filtered out.
        assertFalse(AppHost.screen(list).contains("板蓝根"));
    }
}
