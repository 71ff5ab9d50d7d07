/*
 * Exercises the home dashboard against server data that the test edits after the first load, so
 * what shows afterwards must come from a reload. A pull-down gesture is sent by hand as raw touch
 * events, and the server's call log separates calls made after the pull from calls made before it.
 * Other tests start from a fresh login and check what the version check, the drug tile, the two
 * banner pages and the floating activity button open, mostly by reading the started activity's
 * intent extras or the WebView's last loaded URL.
 */
package com.example.medicineserve.model.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.client.activity.FindingsOfAudit;
import com.example.medicineserve.model.client.activity.PastListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.order.activity.JpushWebviewActivity;
import com.example.medicineserve.net.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard: pull-down reload from the server's state, and what its banner, tiles, activity icon and alert open. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void pullDownShowsTheServersCurrentStateAndTheAlertOpensBothLists() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        AppHost.until("the alert", () -> AppHost.dialog("读取消息") != null);
        AppHost.clickDialog("读取消息");
        // The alert's 读取消息 choice opens the audit findings screen.
        AppHost.next(FindingsOfAudit.class);

        // The price and the read flag change only after the first load, so the new 11.8 and the
        // lower unread count can reach the screen only through a reload.
        AppHost.server.find("drugs", "DrugId", "1001").addProperty("Dj", 11.8);
        AppHost.server.db.getAsJsonArray("auditLogs").get(0).getAsJsonObject().addProperty("IsRead", 1);
        // The call log's current size marks where the reload's calls begin, so the check below
        // looks only at calls made after the pull.
        int loads = AppHost.server.calls.size();
        View swipe = home.findViewById(R.id.id_swipe_ly);
        long t = SystemClock.uptimeMillis();
        // Each row is {action, y} at x=100, all with the same timestamp t. Together they make a
        // drag from y=10 down to y=900 on the swipe layout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        AppHost.later(1000);
        // With its one audit log now marked read, the alert's count falls from 1 to 0, which shows
        // that the reload fetched fresh data.
        AppHost.until("the reload", () -> AppHost.dialog("0条审核结果未读") != null);
        assertTrue(AppHost.server.calls.subList(loads, AppHost.server.calls.size()).contains("Sale/Index.ashx#GetXcxInfo"));
        assertTrue(AppHost.screen(home).contains("￥11.8"));
        // The same alert's 资质上传 choice opens the customer list in upload mode, which is passed as
        // the isUploadLicense extra.
        AppHost.clickDialog("资质上传");
        assertTrue(AppHost.next(PastListActivity.class).getIntent().getBooleanExtra("isUploadLicense", false));
    }

    @Test
    public void aThreePartServerVersionIsOfferedAsAnUpdate() {
        // The version is set before login, so the first version check already sees a three-part
        // 1.0.1 and offers it in a dialog that shows V1.0.1.
        AppHost.server.db.getAsJsonObject("CurrentVersion").addProperty("Version", "1.0.1");
        AppHost.login("zhangwei", "zw123456");
        AppHost.until("the update offer", () -> AppHost.dialog("V1.0.1") != null);
    }

    @Test
    public void bannerTileAndActivityOpenTheirDrugListOrPage() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        AppHost.until("the dashboard", () -> AppHost.screen(home).contains("阿莫西林胶囊"));
        // The left content tile opens the drug list filtered by manufacturer, which is passed as
        // the Cdmc extra.
        home.findViewById(R.id.linearlayout_content_left).performClick();
        DrugClassifgActivity tile = AppHost.next(DrugClassifgActivity.class);
        assertEquals("华北制药", tile.getIntent().getStringExtra("Cdmc"));
        AppHost.until("the drug list", () -> AppHost.screen(tile).contains("0.25g*24粒"));

        // The flash view's first child is taken as the pager, and its children are the banner
        // pages in order.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.flashview)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Activity ad = AppHost.next(DrugClassifgActivity.class);
        // The first banner links to a drug, so its name, ad key and a StockCode of 1 travel as
        // extras, and -1 would mean the StockCode extra is missing.
        assertEquals("布洛芬缓释胶囊 AdOneDrug 1", ad.getIntent().getStringExtra("Ypmc") + " "
                + ad.getIntent().getStringExtra("adkey") + " " + ad.getIntent().getIntExtra("StockCode", -1));
        pager.getChildAt(1).performClick();
        WebView page = AppHost.next(JpushWebviewActivity.class).findViewById(R.id.webView);
        assertEquals("https://www.medserve.example/activity/spring", shadowOf(page).getLastLoadedUrl());

        // The floating button opens the same page as the second banner, but with the current
        // session id added as a query parameter.
        home.findViewById(R.id.fab).performClick();
        page = AppHost.next(JpushWebviewActivity.class).findViewById(R.id.webView);
        assertEquals("https://www.medserve.example/activity/spring?sessionid=" + Session.getInstance().sessionid, shadowOf(page).getLastLoadedUrl());
    }
}
