package com.example.medicineserve.model.home;

import android.app.Application;
import android.content.Intent;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.db.PostRequestDb;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.information.activity.NoticeInfoDetailsActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: alias and tag registered at home start; a followed notification opens its screen once. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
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
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        AppHost.idle(0);
    }

    @Test
    public void followedNotificationOpensItsScreenOnce() {
        AppHost.login("zhangwei", "zw123456");
        AppHost.idle(100);
        assertEquals("zhangwei", new DataStore(app).getValue("alias"));
        assertEquals("[汉宁业务员]", new DataStore(app).getValue("tag"));

        notificationOpened("{\"Intent\":\"查看公告\",\"NoticeId\":301}");
        NoticeInfoDetailsActivity notice = AppHost.next(NoticeInfoDetailsActivity.class);
        AppHost.until("the notice", () -> AppHost.screen(notice).contains("春节放假通知"));
        assertTrue(DataSupport.findAll(PostRequestDb.class).isEmpty());
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationThatOpenedNothingIsReplayedAtTheNextStart() {
        AppHost.login("zhangwei", "zw123456");
        notificationOpened("{\"Intent\":\"消息回复\"}");
        assertEquals(1, DataSupport.findAll(PostRequestDb.class).size());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("请去电脑端查看消息回复信息", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.findAll(PostRequestDb.class).isEmpty());
    }
}
