package com.example.medicineserve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.crypto.RSACrypto;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** The latest dialog's window, to read or tap. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The next intent the app starts (not yet shown). */
    public static Intent nextIntent() {
        final Intent[] started = new Intent[1];
        until("a started screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Hands the next started intent to a screen already open, as its singleTask launch mode does (Robolectric runs no launch modes). */
    public static void newIntent(Activity open) {
        Intent intent = nextIntent();
        if (!intent.getComponent().getClassName().equals(open.getClass().getName())) {
            throw new AssertionError("expected " + open.getClass().getName() + " but the app started " + intent.getComponent().getClassName());
        }
        ReflectionHelpers.callInstanceMethod(Activity.class, open, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        idle(0);
    }

    /** Gives the result a finished screen set back to the screen that started it for a result. */
    public static void result(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getName() + " did not finish");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(0);
    }

    /** Lets simulated time pass on the main looper (delayed posts, polling). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle(20);
    }

    /** The texts of every row of the visible lists under root, one line a row (as a user scrolls through them). */
    public static String rows(View root) {
        StringBuilder out = new StringBuilder();
        for (ListView list : lists(root, new ArrayList<>())) {
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                texts(a.getView(i, null, list), out);
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** Taps the first row of a visible list under root that shows text. */
    public static void clickRow(View root, String text) {
        View row = row(root, text);
        ListView list = (ListView) row.getTag(R.id.listview);
        int i = (Integer) row.getTag(R.id.textview);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        idle(0);
    }

    /** The first row (a fresh view from its list's adapter, so its own buttons can be tapped) of a visible list under root that shows text. */
    public static View row(View root, String text) {
        for (ListView list : lists(root, new ArrayList<>())) {
            ListAdapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                View row = a.getView(i, null, list);
                StringBuilder out = new StringBuilder();
                texts(row, out);
                if (out.toString().contains(text)) {
                    row.setTag(R.id.listview, list);
                    row.setTag(R.id.textview, i);
                    return row;
                }
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** Brings a screen back to the front after the one above it finished (Robolectric keeps no back stack). */
    public static void resume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onResume");
        idle(0);
    }

    private static List<ListView> lists(View view, List<ListView> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ListView) {
                found.add((ListView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    lists(((ViewGroup) view).getChildAt(i), found);
                }
            }
        }
        return found;
    }

    /** The visible view under root whose text contains text (to tap a part of it or read its state). */
    public static View view(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
