/*
 * Robolectric tests for the lists a logged-in rep reaches from home and from the client menu:
 * licence-audit results, customer logins and customers with expiring licences. setUp logs in and
 * waits until home reports one unread audit result. Two tests start from the dialog home shows,
 * one through "读取消息" and one through "资质上传". Read marks are checked in the server's "auditLogs"
 * table.
 */
package com.example.medicineserve.model.client;

import android.content.Intent;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.AddPapersPicActivity;
import com.example.medicineserve.model.client.activity.ClientEditActivity;
import com.example.medicineserve.model.client.activity.ClientMenu;
import com.example.medicineserve.model.client.activity.FindingsOfAudit;
import com.example.medicineserve.model.client.activity.LoginScreenActivity;
import com.example.medicineserve.model.client.activity.LoginScreenListActivity;
import com.example.medicineserve.model.client.activity.PastListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer lists: licence-audit results with their read marks, customers' logins, customers with expiring licences. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListsJobTest {
    /**
     * Kept for the login test, which opens the client tab from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        home = AppHost.login("zhangwei", "zw123456");
        // Each test begins only after home has loaded the unread count, which is 1 for the seeded
        // data.
        AppHost.until("the home alert", () -> AppHost.screen(home).contains("1条审核结果未读"));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Returns the IsRead flag of an audit row; the assertions treat 1 as read and 0 as unread.
     */
    private static int isRead(int id) {
        return AppHost.server.find("auditLogs", "Id", id).get("IsRead").getAsInt();
    }

    @Test
    public void auditResultsAreMarkedReadOneByOneAndAllAtOnce() {
        // The auditor's newer result on another customer arrives meanwhile.
        JsonObject result = AppHost.server.find("auditLogs", "Id", 1).deepCopy();
        // deepCopy keeps row 1 unchanged while the copy gets Id 3 and its own text and time.
        result.addProperty("Id", 3);
        result.addProperty("OperLog", "GSP证书审核通过");
        result.addProperty("OperTime", "2024-03-03 09:00:00");
        AppHost.server.table("auditLogs").add(result);
        // The home dialog's "读取消息" button opens the audit list.
        AppHost.click(AppHost.dialog(), "读取消息");
        FindingsOfAudit audit = AppHost.next(FindingsOfAudit.class);
        AppHost.until("the results", () -> AppHost.screen(audit).contains("GSP证书审核通过"));
        assertTrue(AppHost.screen(audit).contains("经营许可证已过期，审核未通过"));
        // The first "标为已读" found belongs to result 3, since only row 3 ends up read and row 1
        // stays at 0.
        AppHost.click(audit.getWindow().getDecorView(), "标为已读");
        AppHost.until("the mark", () -> audit.isFinishing());
        assertEquals("已更改为已读", ShadowToast.getTextOfLatestToast());
        assertEquals(1, isRead(3));
        assertEquals(0, isRead(1));

        // After the single mark the list closes and a new audit list is opened, which this step
        // picks up.
        FindingsOfAudit again = AppHost.next(FindingsOfAudit.class);
        AppHost.until("the results", () -> AppHost.screen(again).contains("GSP证书审核通过"));
        // bt_setAllRead marks the remaining unread row 1 as well, then the list finishes.
        again.findViewById(R.id.bt_setAllRead).performClick();
        AppHost.until("all read", () -> again.isFinishing());
        assertEquals("全部设置已读成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, isRead(1));
        // A freshly built home reloads the count, which must now read 0 unread.
        HomeActivity reopened = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.until("the home alert", () -> AppHost.screen(reopened).contains("0条审核结果未读"));
    }

    @Test
    public void loginActivitySinceAMonthAgo() {
        ClientMenu menu = AppHost.secondTab(home, R.id.textview_client, ClientMenu.class);
        menu.findViewById(R.id.Access_log).performClick();
        LoginScreenActivity when = AppHost.next(LoginScreenActivity.class);
        // one_month picks the date range before the query opens the list.
        when.findViewById(R.id.one_month).performClick();
        when.findViewById(R.id.btn_query).performClick();
        LoginScreenListActivity list = AppHost.next(LoginScreenListActivity.class);
        AppHost.until("the customers", () -> AppHost.screen(list).contains("人民诊所"));
        String screen = AppHost.screen(list);
        // The screen must show a login count and time, plus the placeholder for a customer who
        // never logged in; "安乐药店" must be left out.
        assertTrue(screen, screen.contains("康健大药房") && screen.contains("登录次数: 12") && screen.contains("登录时间: 2024-05-20 09:30:00")
                && screen.contains("登录时间: 该客户从未登录过"));
        assertFalse(screen, screen.contains("安乐药店"));
    }

    @Test
    public void expiringLicencesOpenTheUploadAndTheEditor() {
        // The home dialog's "资质上传" button opens the expiring-licence list.
        AppHost.click(AppHost.dialog(), "资质上传");
        PastListActivity past = AppHost.next(PastListActivity.class);
        AppHost.until("the customers", () -> AppHost.screen(past).contains("康健大药房"));
        String screen = AppHost.screen(past);
        // Both licence dates of the shown customer appear, while "人民诊所" is not listed.
        assertTrue(screen, screen.contains("2021-06-30") && screen.contains("2030-12-31"));
        assertFalse(screen, screen.contains("人民诊所"));
        AppHost.click(past.getWindow().getDecorView(), "资质上传");
        // Each row button starts its activity with customer id 5001 as a string; the upload uses
        // the key "userId" and the editor uses "UserId".
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddPapersPicActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("5001", upload.getStringExtra("userId"));
        AppHost.click(past.getWindow().getDecorView(), "修改资料");
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClientEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("5001", edit.getStringExtra("UserId"));
    }
}
