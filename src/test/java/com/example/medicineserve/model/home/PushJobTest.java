/*
 * Imitates the push SDK's notification-opened broadcast and checks which screen the app opens and
 * what it stores. The receiver either opens the target screen right away or leaves a PostRequestDb
 * row, and the LitePal table is queried directly to tell these cases apart. A later HomeActivity
 * start must replay a stored row exactly once and then delete it. When no session key is in
 * memory, the notice screen hands over to the splash, which logs in with the saved DataStore
 * credentials before the notice opens again.
 */
package com.example.medicineserve.model.home;

import android.app.Application;
import android.content.Intent;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.db.PostRequestDb;
import com.example.medicineserve.model.client.activity.ClientMenu;
import com.example.medicineserve.model.client.activity.FindingsOfAudit;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SplashActivity;
import com.example.medicineserve.model.information.activity.NoticeInfoDetailsActivity;
import com.example.medicineserve.net.Session;
import com.example.medicineserve.tools.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: alias and tag registered at home start; a followed notification opens its screen once, after the splash's log-in when there is no session. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * The Robolectric application is shared by the broadcasts, DataStore and the started-activity
     * queue, so each assertion sees the app's own state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** What the push SDK sends the app when the rep taps a notification carrying these extras. */
    private void notificationOpened(String extra) {
        // setPackage limits delivery to this app's receivers, and the payload JSON travels under
        // the SDK's EXTRA key.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        // The idle pass runs the receiver and any activity start it posts before the caller checks
        // the result.
        AppHost.idle(0);
    }

    @Test
    public void followedNotificationOpensItsScreenOnce() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        AppHost.idle(100);
        // Home start registers the account name as the push alias and a bracketed tag list, both
        // of which are kept in DataStore.
        assertEquals("zhangwei", new DataStore(app).getValue("alias"));
        assertEquals("[汉宁业务员]", new DataStore(app).getValue("tag"));

        notificationOpened("{\"Intent\":\"查看公告\",\"NoticeId\":301}");
        NoticeInfoDetailsActivity notice = AppHost.next(NoticeInfoDetailsActivity.class);
        AppHost.until("the notice", () -> AppHost.screen(notice).contains("春节放假通知"));
        // A notification that found its screen leaves no row behind for replay.
        assertTrue(DataSupport.findAll(PostRequestDb.class).isEmpty());
        // A second home start must not open the notice again, so nothing is waiting in the
        // started-activity queue.
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // An audit push shows its one result; the menu's 资质审核结果 later lists every result again.
        notificationOpened("{\"Intent\":\"审核终端资质\",\"Status\":\"false\",\"LogId\":1}");
        FindingsOfAudit pushed = AppHost.next(FindingsOfAudit.class);
        AppHost.until("the pushed result", () -> AppHost.screen(pushed).contains("营业执照审核通过"));
        // Only LogId 1 is shown, so the other result's 审核未通过 text must be absent.
        assertFalse(AppHost.screen(pushed).contains("审核未通过"));
        AppHost.secondTab(home, R.id.textview_client, ClientMenu.class).findViewById(R.id.Findings_of_audit).performClick();
        FindingsOfAudit all = AppHost.next(FindingsOfAudit.class);
        AppHost.until("every result", () -> AppHost.screen(all).contains("营业执照审核通过") && AppHost.screen(all).contains("审核未通过"));
    }

    @Test
    public void notificationFollowedWithNoSessionOpensAfterTheSplashLogsIn() {
        new DataStore(app).addValue("username", "zhangwei");
        new DataStore(app).addValue("userpassword", "zw123456");
        Session.getInstance().key = null; // the app is not running: the log-in is saved, no session is in memory
        notificationOpened("{\"Intent\":\"查看公告\",\"NoticeId\":301}");
        // The order of screens is part of the rule: the notice screen first, then the splash for
        // log-in, then home, and only then a second notice screen that loads the content.
        AppHost.next(NoticeInfoDetailsActivity.class);
        AppHost.next(SplashActivity.class);
        AppHost.next(HomeActivity.class);
        NoticeInfoDetailsActivity notice = AppHost.next(NoticeInfoDetailsActivity.class);
        AppHost.until("the notice", () -> AppHost.screen(notice).contains("春节放假通知"));
        assertTrue(DataSupport.findAll(PostRequestDb.class).isEmpty());
    }

    @Test
    public void notificationThatOpenedNothingIsReplayedAtTheNextStart() {
        AppHost.login("zhangwei", "zw123456");
        // 消息回复 opens no screen, so it is kept as exactly one row.
        notificationOpened("{\"Intent\":\"消息回复\"}");
        assertEquals(1, DataSupport.findAll(PostRequestDb.class).size());
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The next home start replays the row as a toast and then deletes it.
        assertEquals("请去电脑端查看消息回复信息", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.findAll(PostRequestDb.class).isEmpty());
    }
}
