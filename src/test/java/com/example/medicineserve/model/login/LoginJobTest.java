/*
 * Logs in through the login screen with right, wrong and empty credentials. A right password must
 * reach home with the dashboard's drug list, the expiry and unread-audit alert, the account's user
 * type in Session and a GetInfo call in the server log. A wrong password must show the server's
 * error text and start nothing. Empty fields must be refused locally, so the server log stays
 * empty.
 */
package com.example.medicineserve.model.login;

import android.widget.EditText;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.net.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void rightPasswordOpensHomeWithTheDashboard() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        AppHost.until("the dashboard", () -> AppHost.screen(home).contains("阿莫西林胶囊"));
        // The screen text doubles as the assertion message, so a failure prints everything shown.
        assertTrue(AppHost.screen(home), AppHost.screen(home).contains("您有1个客户资质已过期，1条审核结果未读"));
        // After login, Session holds "1" as this account's user type.
        assertEquals("1", Session.getInstance().ywUserType);
        assertTrue(AppHost.server.calls.contains("Sale/MyInfo.ashx#GetInfo"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy dialog is agreed to first so that the login button can be used.
        AppHost.agreePrivacy();
        ((EditText) login.findViewById(R.id.edittext_name)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.edittext_pds)).setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        AppHost.until("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started and the login screen is not finishing, so the user stays where they
        // are.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.agreePrivacy();
        // The empty name is checked before the password, so each click shows the toast for the
        // first empty field.
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.string_accounts_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edittext_name)).setText("zhangwei");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.string_password_enpty), ShadowToast.getTextOfLatestToast());
        AppHost.idle(300);
        // Even after 300 ms of idle, neither refused attempt has reached the server.
        assertTrue(AppHost.server.calls.isEmpty());
    }
}
