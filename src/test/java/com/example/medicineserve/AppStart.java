package com.example.medicineserve;

import android.app.Activity;

import com.example.medicineserve.model.home.activity.SplashActivity;
import com.example.medicineserve.tools.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start under Robolectric (README): the stand-in server, the launcher activity, the splash,
 * and the screen it reaches, printed. With -Dstart.user and -Dstart.password the credentials are saved as a
 * remembered login, so the splash takes the app's auto-login path to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.start();
        String user = System.getProperty("start.user");
        String password = System.getProperty("start.password");
        boolean saved = user != null && password != null;
        if (saved) {
            DataStore dataStore = new DataStore(RuntimeEnvironment.getApplication());
            dataStore.addValue("username", user);
            dataStore.addValue("userpassword", password);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = AppHost.next();
        AppHost.idle(2000);
        System.out.println(AppHost.screen(screen));
        AppHost.stop();
    }
}
