/*
 * Drives the settings screen and the pages it opens, end to end on Robolectric, with AppHost.start
 * and AppHost.stop around each test. Each test logs in through AppHost, reaches SettingActivity
 * from the returned home screen, clicks a row and picks up the screen it starts with AppHost.next.
 * Results are read from toasts, dialogs, the local DataStore, started intents and the host
 * server's call log and tables. Server replies are awaited with AppHost.until before any
 * assertion, and delayed closes are moved forward with AppHost.later, so the order of clicks,
 * waits and checks in each test matters.
 */
package com.example.medicineserve.model.setting;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.control.activity.AlterPasswordActivity;
import com.example.medicineserve.model.control.activity.UserInfoActivity;
import com.example.medicineserve.model.control.activity.UserInfoAmendActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.model.order.activity.JpushWebviewActivity;
import com.example.medicineserve.model.setting.activity.CancellationActivity;
import com.example.medicineserve.model.setting.activity.SettingActivity;
import com.example.medicineserve.server.UpdateService;
import com.example.medicineserve.tools.DataStore;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置: password change, profile edit, update check and download, and the other rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    /**
     * Robolectric's application for the running test; the tests use it to open the DataStore and,
     * through shadowOf, to grant permissions and read the services and activities it started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every AppHost call below works against a started host.
        AppHost.start();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when an assertion fails, so the host is stopped after every test,
        // passed or failed.
        AppHost.stop();
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        // Logs in with the seeded password, which is the "old" password for the change below.
        SettingActivity setting = AppHost.setting(AppHost.login("zhangwei", "zw123456"));
        setting.findViewById(R.id.textview_alter_password).performClick();
        AlterPasswordActivity alter = AppHost.next(AlterPasswordActivity.class);
        // The first attempt uses a wrong old password, so the confirm must be refused and the
        // screen must stay open.
        AppHost.type(alter, R.id.edittext_password, "zw000000");
        AppHost.type(alter, R.id.edittext_new_password, "zw777777");
        AppHost.type(alter, R.id.edittext_new_affirm_password, "zw777777");
        alter.findViewById(R.id.button_confirm).performClick();
        // The screen must stay open after the refusal, so the user can correct the field and try
        // again.
        AppHost.until("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alter.isFinishing());
        // Only the old-password field is retyped; the two new-password fields still hold zw777777
        // from the first attempt.
        AppHost.type(alter, R.id.edittext_password, "zw123456");
        alter.findViewById(R.id.button_confirm).performClick();
        AppHost.until("the change", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success page shows for two seconds before the screen closes.
        assertEquals(1, ((android.widget.ViewSwitcher) alter.findViewById(R.id.viewswitcher)).getDisplayedChild());
        // Checking isFinishing both before and after moving the clock 2000 ms pins the close to
        // the end of the delay, not to the success toast.
        assertFalse(alter.isFinishing());
        AppHost.later(2000);
        assertTrue(alter.isFinishing());
        // The new password is also written to the local DataStore under the key userpassword, not
        // only sent to the server.
        assertEquals("zw777777", new DataStore(app).getValue("userpassword"));

        // A login screen built directly; only the password is typed, so the test relies on the
        // user name already being in its field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.type(login, R.id.edittext_pds, "zw123456");
        login.findViewById(R.id.button_login).performClick();
        // The old password now gets the general user-or-password error from the server.
        AppHost.until("the old password refused", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.type(login, R.id.edittext_pds, "zw777777");
        login.findViewById(R.id.button_login).performClick();
        // Reaching HomeActivity with the new password is the final proof that the change was saved
        // on the server.
        AppHost.next(HomeActivity.class);
    }

    @Test
    public void savedProfileIsWhatTheNextReadShows() {
        SettingActivity setting = AppHost.setting(AppHost.login("zhangwei", "zw123456"));
        setting.findViewById(R.id.textview_info).performClick();
        UserInfoAmendActivity amend = AppHost.next(UserInfoAmendActivity.class);
        // The profile loads asynchronously; the test waits for the stored logistics company to
        // appear before reading or editing any field.
        AppHost.until("the profile", () -> AppHost.screen(amend).contains("顺丰速运"));
        assertTrue(AppHost.screen(amend).contains("北京市海淀区中关村大街1号"));
        // Two spaces must count as an empty address. The toast is checked right after the click,
        // without AppHost.until, because this check runs on the screen before any request.
        AppHost.type(amend, R.id.edittext_detailed_address, "  ");
        amend.findViewById(R.id.button_confirm).performClick();
        assertEquals("公司地址不能为空!", ShadowToast.getTextOfLatestToast());

        AppHost.type(amend, R.id.edittext_detailed_address, "北京市朝阳区建国路8号");
        AppHost.type(amend, R.id.edittext_position, "区域经理");
        // The radio choice is changed here so the reread below can show that it was saved.
        amend.findViewById(R.id.radiobutton_variety).performClick();
        // The logistics field opens a choice dialog instead of taking typed text; the entry picked
        // in the dialog fills it.
        amend.findViewById(R.id.edittext_logistics_company).performClick();
        AppHost.clickDialog("中通快递");
        amend.findViewById(R.id.button_confirm).performClick();
        AppHost.until("the save", () -> "资料修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((android.widget.ViewSwitcher) amend.findViewById(R.id.viewswitcher_register)).getDisplayedChild());
        assertFalse(amend.isFinishing());
        // The screen closes 1000 ms after the success page, half the delay of the password screen.
        AppHost.later(1000);
        assertTrue(amend.isFinishing());
        // Exactly one UpdateInfo call: the blank-address attempt was refused on the screen and
        // sent nothing.
        assertEquals(1, AppHost.server.calls.stream().filter("Sale/MyInfo.ashx#UpdateInfo"::equals).count());

        // Reopening from the same settings screen loads the profile again; address, position,
        // company and radio choice must all come back as saved.
        setting.findViewById(R.id.textview_info).performClick();
        UserInfoAmendActivity again = AppHost.next(UserInfoAmendActivity.class);
        AppHost.until("the saved profile", () -> AppHost.screen(again).contains("中通快递"));
        String screen = AppHost.screen(again);
        assertTrue(screen, screen.contains("北京市朝阳区建国路8号") && screen.contains("区域经理"));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radiobutton_variety)).isChecked());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Raising the server's current version to 2.0 before login is what makes the home screen
        // offer an update right after login.
        JsonObject version = AppHost.server.db.getAsJsonObject("CurrentVersion");
        version.addProperty("Version", "2.0");
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        AppHost.until("the update dialog", () -> AppHost.dialog("V2.0") != null);
        // Storage permission is granted first, so confirming starts the download service instead
        // of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.clickDialog("确认");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        SettingActivity setting = AppHost.setting(home);
        // The service is run by hand with the captured intent (flags 0, startId 1); when it is
        // done, downKey in the DataStore reads "1".
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        assertEquals("1", new DataStore(app).getValue("downKey"));
        // With downKey at "1", tapping the version row leads to the installer; the single
        // GetCurrentVersion call checked at the end shows it makes no second version request.
        setting.findViewById(R.id.linearlayout_version).performClick();

        // A one-element array because the lambda below can only assign into an effectively final
        // reference.
        final Intent[] install = new Intent[1];
        AppHost.until("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file named in the install intent's data URI holds the server's payload for version
        // 2.0, read as UTF-8.
        assertEquals("medicineserve 2.0", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8"));
        // Once the installer is started, downKey is reset to the empty string.
        assertEquals("", new DataStore(app).getValue("downKey"));
        assertEquals(1, AppHost.server.calls.stream().filter("Sale/CheckUpdate.ashx#GetCurrentVersion"::equals).count());
    }

    @Test
    public void sameVersionIsTheLatest() {
        SettingActivity setting = AppHost.setting(AppHost.login("zhangwei", "zw123456"));
        setting.findViewById(R.id.linearlayout_version).performClick();
        // With the seeded version unchanged, the version row answers with the up-to-date dialog
        // and offers no download.
        AppHost.until("the answer", () -> AppHost.dialog("您当前安装的已是最新版本!") != null);
    }

    @Test
    public void otherRowsOpenTheirPagesTheDialerAndCancellation() {
        // The home screen is kept because the cache row is reached from home at the end, not from
        // settings.
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        SettingActivity setting = AppHost.setting(home);
        // The agreement and privacy rows open the same web-view activity; only the loaded URL
        // tells them apart.
        setting.findViewById(R.id.textview_zhuce).performClick();
        WebView page = AppHost.next(JpushWebviewActivity.class).findViewById(R.id.webView);
        assertEquals("https://www.medserve.example/Api/Direct/Sale/RegAgreement.aspx", shadowOf(page).getLastLoadedUrl());
        setting.findViewById(R.id.textview_yinsi).performClick();
        page = AppHost.next(JpushWebviewActivity.class).findViewById(R.id.webView);
        assertEquals("https://www.medserve.example/Api/Direct/Sale/PrivacyPolicy.aspx", shadowOf(page).getLastLoadedUrl());

        // With CALL_PHONE granted, the service row starts ACTION_CALL to the service number
        // directly instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        setting.findViewById(R.id.textview_service).performClick();
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());

        setting.findViewById(R.id.linearlayout_cancellation).performClick();
        // Cancellation needs a confirmation in a dialog, and the cancellation page opens only
        // after the 1500 ms that follow.
        AppHost.clickDialog("确认注销");
        AppHost.later(1500);
        AppHost.next(CancellationActivity.class);

        home.findViewById(R.id.textview_user_info).performClick();
        UserInfoActivity userInfo = AppHost.next(UserInfoActivity.class);
        // Wiping the cache answers with its toast at once, without a server round trip.
        userInfo.findViewById(R.id.textview_wipe_cache).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }
}
