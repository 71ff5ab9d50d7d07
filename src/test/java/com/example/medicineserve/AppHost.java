package com.example.medicineserve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.medicineserve.crypto.RSACrypto;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's host for the start and the tests: the stand-in server, the app pointed at it, screens followed as a user sees them. */
public final class AppHost {
    public static StandInServer server;

    /** Starts a fresh stand-in server and points the app at it (address setting and RSA key). */
    public static StandInServer start() throws java.io.IOException {
        server = new StandInServer();
        server.start();
        System.setProperty("medicineserve.server", server.baseUrl());
        RSACrypto.modulus = StandInServer.publicModulus();
        RSACrypto.publicExponent = StandInServer.publicExponent();
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until done holds (server replies and worker threads arrive meanwhile). */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(20);
        }
    }

    /** Runs the main looper for a while, letting replies in flight arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The next screen the app starts, created and shown as the system would. */
    public static Activity next() {
        final Intent[] started = new Intent[1];
        until("a started screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app starts, which must be of the expected class. */
    public static <T extends Activity> T next(Class<T> expected) {
        Activity activity = next();
        if (!expected.isInstance(activity)) {
            throw new AssertionError("expected " + expected.getName() + " but the app started " + activity.getClass().getName());
        }
        return expected.cast(activity);
    }

    /** Logs in from the login screen as a user would (agreeing to the first-run privacy notice) and returns the home screen. */
    public static HomeActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        agreePrivacy();
        ((EditText) login.findViewById(R.id.edittext_name)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_pds)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return next(HomeActivity.class);
    }

    /** Taps "同意" on the privacy notice the login screen shows on first run. */
    public static void agreePrivacy() {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
    }

    /** Taps the visible view under root that shows the given text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        view.performClick();
        idle(0);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What a user sees: the screen's name, its visible texts, and the texts of a dialog on top of it. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  dialog:");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
    /** Home's second tab → 客户管理 → the given menu entry: the customer list once its first page is in. */
    public static com.example.medicineserve.model.client.activity.ClientListActivity clientList(HomeActivity home, int entry) {
        home.findViewById(R.id.tab_user).performClick();
        idle(0);
        home.findViewById(R.id.textview_client).performClick();
        Activity menu = next(com.example.medicineserve.model.client.activity.ClientMenu.class);
        int before = count("Sale/SelectCustomer.ashx#GetCustomerList");
        menu.findViewById(entry).performClick();
        com.example.medicineserve.model.client.activity.ClientListActivity list = next(com.example.medicineserve.model.client.activity.ClientListActivity.class);
        until("the customer list", () -> count("Sale/SelectCustomer.ashx#GetCustomerList") > before);
        idle(300);
        return list;
    }

    /** How many times the stand-in was called with this "Path/Name.ashx#Action". */
    public static int count(String action) {
        int n = 0;
        for (String call : server.calls) {
            n += call.equals(action) ? 1 : 0;
        }
        return n;
    }

    /** Does what the user does, waits until the stand-in has been called with the action again, and lets its reply in. */
    public static void served(String action, Runnable userStep) {
        int before = count(action);
        userStep.run();
        until(action, () -> count(action) > before);
        idle(300);
    }

    /** A list row as the list shows it (index 0 = first row under the list's headers). */
    public static View row(android.widget.ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** The app started a screen that is already open (singleTask): hands the intent to it as the system would. */
    public static void newIntent(Activity open) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(open.getClass().getName())) {
            throw new AssertionError("expected " + open.getClass().getName() + " again but got " + intent);
        }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, intent);
        idle(0);
    }

    /** The latest toast's text. */
    public static String toast() {
        idle(0);
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The stand-in's customer row. */
    public static com.google.gson.JsonObject customer(int userId) {
        return server.find("customers", "UserId", userId);
    }
    /** Taps the item with this text on the dialog or sheet on top. */
    public static void clickDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Lets the app's delayed steps (Handler.postDelayed) run: moves the looper's clock on by millis. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
    /** The person allows what the app's runtime permission request (through RxPermissions) asks for. */
    public static void allowPermissions(Activity activity) {
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        android.app.Fragment request = activity.getFragmentManager().findFragmentByTag("RxPermissionsRequest");
        request.onRequestPermissionsResult(42, asked, new int[asked.length]);
        idle(0);
    }

    /** Writes a small PNG photo to the file and returns it. */
    public static java.io.File photo(java.io.File file) throws java.io.IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLUE);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Plays the camera or the gallery the app started for a result: the camera writes a photo at the app's
     * EXTRA_OUTPUT path, the gallery hands back a photo's file URI; both answer RESULT_OK.
     */
    public static void takePhoto(Activity activity) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent();
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            android.net.Uri out = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            photo(new java.io.File(out.getPath()));
        } else {
            answer.setData(android.net.Uri.fromFile(photo(new java.io.File(activity.getCacheDir(), "gallery/photo.png"))));
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        idle(0);
    }
    /** The user goes back from one screen to the one under it, which restarts. */
    public static void back(Activity from, Activity to) {
        from.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(to);
        idle(0);
    }
}
