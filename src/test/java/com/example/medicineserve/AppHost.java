package com.example.medicineserve;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.crypto.RSACrypto;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.shoppingcart.activity.ConditionQueryActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;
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

    /** Delivers the next started screen's intent to target, an open singleTask screen of that class, as the system does: pause, new intent, resume. */
    public static void reenter(Activity target) {
        final Intent[] started = new Intent[1];
        until("a started screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!started[0].getComponent().getClassName().equals(target.getClass().getName())) {
            throw new AssertionError("expected " + target.getClass().getName() + " but the app started " + started[0].getComponent().getClassName());
        }
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(target);
        system.callActivityOnNewIntent(target, started[0]);
        system.callActivityOnResume(target);
        idle(0);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(0);
    }

    /** Taps the row of list (header rows counted, as the list counts them) whose view shows text, once it is there. */
    public static void tapRow(ListView list, String text) {
        until("a row showing " + text, () -> row(list, text) >= 0);
        int position = row(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle(0);
    }

    /** Whether a row of list shows text (rows off the screen included). */
    public static boolean shows(ListView list, String text) {
        return row(list, text) >= 0;
    }

    private static int row(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder out = new StringBuilder();
            texts(adapter.getView(i, null, list), out);
            if (out.toString().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The first list under root. */
    public static ListView firstList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button showing text on the dialog shown last. */
    public static void clickDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** From home, 客户列表 → the customer's row: the 条件查询 screen that starts an order for that customer. */
    public static ConditionQueryActivity orderFor(HomeActivity home, String company) {
        home.findViewById(R.id.textview_recharge).performClick();
        ClientListActivity customers = next(ClientListActivity.class);
        tapRow(firstList(customers.findViewById(R.id.listview)), company);
        return next(ConditionQueryActivity.class);
    }

    /** On 条件查询, searches by pinyin code: the customer's drug list, once it shows shown. */
    public static ShoppingActivity searchBySpellCode(ConditionQueryActivity query, String spellCode, String shown) {
        ((EditText) query.findViewById(R.id.edittext_spell_code)).setText(spellCode);
        query.findViewById(R.id.button_inquiry).performClick();
        ShoppingActivity list = next(ShoppingActivity.class);
        until(shown, () -> shows(firstList(list.findViewById(R.id.listview)), shown));
        return list;
    }
}
