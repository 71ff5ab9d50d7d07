/*
 * Starts the splash screen with and without credentials saved in DataStore and checks where it
 * leads. With both the username and the password stored, it must reach home after calling the
 * login endpoint. With neither stored, it must open the login screen without any server call.
 */
package com.example.medicineserve.model.home;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.home.activity.SplashActivity;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.tools.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The start: the splash logs in with remembered credentials, or leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void savedCredentialsLogInToHome() {
        DataStore dataStore = new DataStore(RuntimeEnvironment.getApplication());
        // Credentials are written before the splash is built, because the splash decides during
        // setup.
        dataStore.addValue("username", "lina");
        dataStore.addValue("userpassword", "ln654321");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.next(HomeActivity.class);
        assertTrue(AppHost.server.calls.contains("Sale/LoginApi.ashx"));
    }

    @Test
    public void withoutSavedCredentialsTheLoginScreenOpens() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.next(LoginActivity.class);
        // An empty call log shows that the decision was made from local storage alone.
        assertTrue(AppHost.server.calls.isEmpty());
    }
}
