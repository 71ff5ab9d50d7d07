package com.example.medicineserve;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

    /** Opens home's second tab and taps one of its entries (e.g. R.id.textview_order); returns the screen it opens. */
    public static <T extends Activity> T secondTab(HomeActivity home, int entry, Class<T> screen) {
        home.findViewById(R.id.tab_user).performClick();
        idle(0);
        home.findViewById(entry).performClick();
        return next(screen);
    }

    /** Waits until the server has answered this action ("Sale/X.ashx#Action") and the app has taken the reply in. */
    public static void answered(String action) {
        until(action, () -> server.calls.contains(action));
        idle(300);
    }

    /** The window of the dialog on top (sheet, prompt, picker). */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the list row (of a ListView under root) that shows text, as a finger on the row does. */
    public static void clickRow(View root, String text) {
        View row = row(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle(0);
    }

    /** Long-presses the list row that shows text. */
    public static void longPressRow(View root, String text) {
        View row = row(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        idle(0);
    }

    /** The list row (of a ListView under root) that shows text. */
    public static View row(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no row shows \"" + text + "\"");
        }
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system does. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(0);
    }

    /** Turns the date picker of the dialog on top to the given day (month 0-based, as DatePicker counts). */
    public static void pickDate(int year, int month, int day) {
        datePicker(dialog()).updateDate(year, month, day);
    }

    private static android.widget.DatePicker datePicker(View view) {
        if (view instanceof android.widget.DatePicker) {
            return (android.widget.DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls a list to its last row, as a finger does, and lets a load the app delays after that run. */
    public static void scrollToEnd(android.widget.ListView list) {
        list.setSelection(list.getCount() - 1);
        idle(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idle(0);
    }

    /** Taps the text, which reaches the nearest view under the finger that takes taps (the text or a row around it). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(0);
    }

    /** The visible view under root that shows the given text (e.g. a button of one list row). */
    public static View shown(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        return view;
    }
}
