/*
 * A Robolectric test for home's second tab, which shows the rep's saved profile and one entry per
 * management screen. After logging in and switching tabs, it checks the profile text, then clicks
 * each entry and expects its activity to open next.
 */
package com.example.medicineserve.model.control;

import android.view.View;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.account.activity.AccountActivity;
import com.example.medicineserve.model.account.activity.PriceActivity;
import com.example.medicineserve.model.account.activity.Varieties;
import com.example.medicineserve.model.client.activity.ClientMenu;
import com.example.medicineserve.model.client.activity.ExtensionMenu;
import com.example.medicineserve.model.client.activity.OrderMenu;
import com.example.medicineserve.model.control.activity.UserInfoActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.setting.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Home's second tab: the rep's saved profile and one entry per management screen. */
@RunWith(RobolectricTestRunner.class)
public class ControlTabJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void secondTabShowsTheRepAndOpensEachScreen() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        // tab_user switches to the second tab; idle(0) lets it lay out before the views are looked
        // up.
        home.findViewById(R.id.tab_user).performClick();
        AppHost.idle(0);
        // The entries are looked up under the root view holding textview_client.
        View tab = home.findViewById(R.id.textview_client).getRootView();
        String screen = AppHost.screen(home);
        // The profile shows the rep's name, company and phone saved at login.
        assertTrue(screen, screen.contains("张伟") && screen.contains("汉宁医药有限公司") && screen.contains("13800138001"));
        // The two arrays are parallel: entry i must open screens[i], so both must keep the same
        // order and length.
        int[] entries = {R.id.textview_client, R.id.textview_order, R.id.textview_account, R.id.textview_price,
                R.id.textview_varieties, R.id.textview_extension, R.id.textview_setting, R.id.textview_user_info};
        Class<?>[] screens = {ClientMenu.class, OrderMenu.class, AccountActivity.class, PriceActivity.class,
                Varieties.class, ExtensionMenu.class, SettingActivity.class, UserInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            // asSubclass throws ClassCastException if an entry in screens is not an Activity
            // subclass.
            AppHost.next(screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
