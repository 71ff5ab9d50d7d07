/*
 * Drives one logout from the account screen and then checks what the app does with a request made
 * after the session has ended. The test logs in, opens the user tab's info screen and presses
 * exit. It then confirms that the server logged the Logout call and that the stored username was
 * emptied. Next it posts a plain GetInfo request through NetManager. The expected result is a
 * 账户已退出。 dialog whose confirmation finishes home and reopens login, while the request's listener
 * never hears back.
 */
package com.example.medicineserve.model.control;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.control.activity.UserInfoActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.net.NetListener;
import com.example.medicineserve.net.NetManager;
import com.example.medicineserve.tools.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging out from 账号管理 ends the server's session; a later session call then leads back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void logoutEndsTheSessionAndAnEndedSessionAsksToLogInAgain() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.tab_user).performClick();
        // The idle pass lets any work that the tab click posted to the main looper run before the
        // info row is clicked.
        AppHost.idle(0);
        home.findViewById(R.id.textview_user_info).performClick();
        UserInfoActivity userInfo = AppHost.next(UserInfoActivity.class);
        userInfo.findViewById(R.id.button_exit).performClick();
        // Exit moves to the login screen first, so the server's Logout call is waited for as a
        // separate step.
        AppHost.next(LoginActivity.class);
        AppHost.until("the logout", () -> AppHost.server.calls.contains("Sale/MyInfo.ashx#Logout"));
        assertEquals("", new DataStore(home).getValue("username"));

        // A one-element array lets the anonymous listener set a flag that the test reads later,
        // because inner classes can only capture effectively final locals.
        final boolean[] answered = {false};
        new NetManager(home).postRequest("https://www.pharmacy-portal.example/Api/Direct/Sale/MyInfo.ashx", "GetInfo", null, new NetListener() {
            @Override
            public void onResponse(String response) {
                answered[0] = true;
            }

            @Override
            public void onErrorResponse(String error) {
                answered[0] = true;
            }
        });
        AppHost.until("the re-login prompt", () -> ShadowDialog.getLatestDialog() != null && AppHost.screen(home).contains("账户已退出。"));
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppHost.next(LoginActivity.class);
        assertTrue(home.isFinishing());
        // Neither callback may fire, because the ended-session reply must become the re-login
        // prompt instead of reaching this listener.
        assertTrue(!answered[0]);
    }
}
