package com.example.medicineserve;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.medicineserve.crypto.RSACrypto;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.model.login.LoginActivity;
import com.example.medicineserve.model.setting.activity.SettingActivity;
import com.example.medicineserve.model.shoppingcart.activity.ConditionQueryActivity;
import com.example.medicineserve.model.shoppingcart.activity.ShoppingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
        while (!holds(done)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(20);
        }
    }

    /** Whether done holds; not yet while the stand-in, on its own thread, is changing a table that done reads. */
    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (java.util.ConcurrentModificationException busy) {
            return false;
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
        Intent started = nextIntent();
        try {
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, started).setup().get();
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
        shown(root, text).performClick();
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

    /** Logs in as zhangwei, opens home's second tab and taps the given entry; returns the screen it starts. */
    public static <T extends Activity> T secondTab(int entry, Class<T> screen) {
        return secondTab(login("zhangwei", "zw123456"), entry, screen);
    }

    /** A finger's tap on the view: down and up at its centre, as the touch screen delivers them. */
    public static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** The open dialog (the latest first) whose texts include the given text, or null. */
    public static Dialog dialog(String text) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            StringBuilder texts = new StringBuilder();
            texts(shown.get(i).getWindow().getDecorView(), texts);
            if (shown.get(i).isShowing() && texts.toString().contains(text)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Taps the button that shows the given text on an open dialog. */
    public static void clickDialog(String text) {
        Dialog dialog = dialog(text);
        if (dialog == null) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Lets time pass on the main looper (the app's postDelayed steps), then lets replies arrive. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle(0);
    }

    /** Opens 设置 from home's second tab. */
    public static SettingActivity setting(HomeActivity home) {
        return secondTab(home, R.id.textview_setting, SettingActivity.class);
    }

    /** Types text into the EditText with the given id on a screen. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The home screen's second tab, then 账户 (AccountActivity). */
    public static Activity account(HomeActivity home) {
        return secondTab(home, R.id.textview_account, Activity.class);
    }

    /** The home screen's second tab, 账户, then 资金 (FundActivity). */
    public static com.example.medicineserve.model.account.activity.FundActivity funds(HomeActivity home) {
        account(home).findViewById(R.id.textview_fund).performClick();
        return next(com.example.medicineserve.model.account.activity.FundActivity.class);
    }

    /** Taps the list row under root that shows the given text, as a finger on the row would. */
    public static void clickRow(View root, String text) {
        ListView list = listShowing(root, text);
        if (list == null) {
            throw new AssertionError("no list row shows \"" + text + "\"");
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle(0);
                return;
            }
        }
    }

    /** The list row under root that shows the given text, bound as the list shows it (its buttons work). */
    public static View row(View root, String text) {
        ListView list = listShowing(root, text);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no list row shows \"" + text + "\"");
    }

    /** The texts of the data rows (no header or footer) of the visible lists under root, one line a row. */
    public static String rows(View root) {
        StringBuilder out = new StringBuilder();
        for (ListView list : lists(root, new java.util.ArrayList<>())) {
            ListAdapter data = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            for (int i = 0; data != null && i < data.getCount(); i++) {
                texts(data.getView(i, null, list), out.append(out.length() == 0 ? "" : "\n"));
            }
        }
        return out.toString();
    }

    private static ListView listShowing(View view, String text) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (text == null || find(row, text) != null) {
                    return list;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a date in the date dialog on top and confirms it. */
    public static void pickDate(int year, int month, int day) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        datePicker(dialog).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle(0);
    }

    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the next started intent to the running screen it names (singleTask / singleTop), as the system would. */
    public static <T extends Activity> T newIntent(T running) {
        Intent started = nextIntent();
        if (!running.getClass().getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("expected " + running.getClass().getName() + " but the app started " + started.getComponent().getClassName());
        }
        new Instrumentation().callActivityOnNewIntent(running, started);
        idle(0);
        return running;
    }

    /** The latest toast's text. */
    public static String toast() {
        idle(0);
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Hands the result a finished picker set back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Activity picker) {
        if (!picker.isFinishing()) {
            throw new AssertionError(picker.getClass().getName() + " has not finished");
        }
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(0);
    }

    /** The next intent the app starts, for a screen another area drives. */
    public static Intent nextIntent() {
        final Intent[] started = new Intent[1];
        until("a started screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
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

    /** The stand-in's customer row. */
    public static com.google.gson.JsonObject customer(int userId) {
        return server.find("customers", "UserId", userId);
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

    /** Long-presses the list row that shows text. */
    public static void longPressRow(View root, String text) {
        View row = listRow(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        idle(0);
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
        View view = shown(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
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

    /** The list row (of a ListView under root) that shows text, as the list holds it. */
    private static View listRow(View root, String text) {
        View view = shown(root, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Delivers the next started screen's intent to target, an open singleTask screen of that class, as the system does: pause, new intent, resume. */
    public static void reenter(Activity target) {
        new Instrumentation().callActivityOnPause(target);
        newIntent(target);
        resume(target);
    }

    /** Taps the row of list (header rows counted, as the list counts them) whose view shows text, once it is there. */
    public static void tapRow(ListView list, String text) {
        until("a row showing " + text, () -> rowShowing(list, text) >= 0);
        int position = rowShowing(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle(0);
    }

    /** Whether a row of list shows text (rows off the screen included). */
    public static boolean shows(ListView list, String text) {
        return rowShowing(list, text) >= 0;
    }

    private static int rowShowing(ListView list, String text) {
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

    /** Brings a screen back to the front after the one above it finished (Robolectric keeps no back stack). */
    public static void resume(Activity activity) {
        new Instrumentation().callActivityOnResume(activity);
        idle(0);
    }

    private static java.util.List<ListView> lists(View view, java.util.List<ListView> found) {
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

    /** The text a TextView with the given id shows on a screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stand-in's line of this drug in the customer's cart, or null. */
    public static com.google.gson.JsonObject cartLine(int customer, String drugId) {
        for (com.google.gson.JsonObject line : server.rows("carts", "UserId", customer)) {
            if (line.get("DrugId").getAsString().equals(drugId)) {
                return line;
            }
        }
        return null;
    }
}
