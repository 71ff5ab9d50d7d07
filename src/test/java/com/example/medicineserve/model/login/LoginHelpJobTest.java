/*
 * Drives the login screen's first-run privacy dialog and the SMS-code password reset from start to
 * finish. The privacy choice is read back through Utils.getState, and ShadowDialog.reset clears
 * Robolectric's dialog record, so a second LoginActivity shows whether the dialog comes back.
 * Refusal ends the process, so a temporary SecurityManager catches the exit call. The reset test
 * walks through the hint's phone link, a mismatched phone, a wrong code and the right code, then
 * sets a new password and checks that only the new one logs in.
 */
package com.example.medicineserve.model.login;

import android.Manifest;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's first-run privacy terms and the forgotten-password reset by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelpJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void agreeingToThePrivacyTermsIsRemembered() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppHost.agreePrivacy();
        // Agreeing closes the dialog and stores the choice, so a freshly built login screen leaves
        // no dialog on record.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Utils.getState(RuntimeEnvironment.getApplication()));
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingThePrivacyTermsLeavesTheAppAndAsksAgainNextTime() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        SecurityManager system = System.getSecurityManager();
        // While it is installed, this manager turns System.exit into a SecurityException that
        // carries the status, so the exit can be checked and the JVM keeps running. The empty
        // checkPermission lets the later restore of the original manager go through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppHost.clickDialog("拒绝");
            // This line runs only if clicking 拒绝 returned without trying to exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the manager in finally means later tests never run under the exit-blocking
            // manager, even when an assertion fails.
            System.setSecurityManager(system);
        }
        // A refusal is not remembered, so the next login screen shows the dialog again.
        assertFalse(Utils.getState(RuntimeEnvironment.getApplication()));
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.agreePrivacy();
        login.findViewById(R.id.Text_ForgetPassword).performClick();
        RetrieveThePasswordActivity retrieve = AppHost.next(RetrieveThePasswordActivity.class);

        // The hint's phone link starts an ACTION_CALL intent, so CALL_PHONE is granted before the
        // tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TextView hint = retrieve.findViewById(R.id.stvMarksTop);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        Intent call = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4005550100", call.getAction() + " " + call.getData());

        AppHost.type(retrieve, R.id.edittext_name, "zhangwei");
        AppHost.type(retrieve, R.id.edittext_phone, "13900139002");
        retrieve.findViewById(R.id.button_get_number).performClick();
        // A phone number that does not match the username is refused with a toast before any code
        // is sent.
        AppHost.until("the mismatch", () -> "用户名与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.type(retrieve, R.id.edittext_phone, "13800138001");
        retrieve.findViewById(R.id.button_get_number).performClick();
        // The server keeps the SMS code by phone number, and reading it back is how the test
        // learns it.
        AppHost.until("the text message", () -> AppHost.server.smsCode("13800138001") != null);
        String code = AppHost.server.smsCode("13800138001");
        // A leading 1 makes a code that cannot match the one sent, so it must be refused.
        AppHost.type(retrieve, R.id.edittext_number, "1" + code);
        retrieve.findViewById(R.id.button_apply).performClick();
        AppHost.until("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.type(retrieve, R.id.edittext_number, code);
        retrieve.findViewById(R.id.button_apply).performClick();

        SetPasswordActivity set = AppHost.next(SetPasswordActivity.class);
        AppHost.type(set, R.id.edittext_password, "zw654321");
        AppHost.type(set, R.id.edittext_password1, "zw654321");
        set.findViewById(R.id.button_apply).performClick();
        AppHost.next(PasswordToLoginActivity.class).findViewById(R.id.button_apply).performClick();
        LoginActivity again = AppHost.next(LoginActivity.class);
        AppHost.type(again, R.id.edittext_name, "zhangwei");
        AppHost.type(again, R.id.edittext_pds, "zw123456");
        again.findViewById(R.id.button_login).performClick();
        // The old password now fails and the new one reaches home, which shows that the reset
        // reached the server.
        AppHost.until("the old password refused", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.type(again, R.id.edittext_pds, "zw654321");
        again.findViewById(R.id.button_login).performClick();
        AppHost.next(HomeActivity.class);
    }
}
