/*
 * Robolectric tests for the promotion screens reached from the extension tab: the list of
 * customers who registered through the rep, the rep's QR code with its save and share buttons, and
 * the mini-program share. setUp logs in and opens the extension menu. The code tests differ in
 * storage permission: one grants it before saving, the other refuses it through the permission
 * fragment. File checks look in the external storage's DCIM/Camera folder.
 */
package com.example.medicineserve.model.client;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.ClientEditActivity;
import com.example.medicineserve.model.client.activity.ExtensionClientListActivity;
import com.example.medicineserve.model.client.activity.ExtensionMenu;
import com.example.medicineserve.model.client.activity.MyExtensionCodeActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 推广: the customers who came through the rep's promotion, the rep's QR code, the mini-program share. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {
    /**
     * Extension menu opened through textview_extension on home's second tab.
     */
    private ExtensionMenu menu;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        menu = AppHost.secondTab(AppHost.login("zhangwei", "zw123456"), R.id.textview_extension, ExtensionMenu.class);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void promotedCustomersPageSearchCopyAndOpen() {
        // Ten more shops registered through the rep's promotion code, after the seeded one.
        for (int i = 0; i < 10; i++) {
            // Each copy keeps customer 5001's account, name and phone; only UserId (6000 to 6009),
            // company and RegTime change.
            JsonObject shop = AppHost.server.find("customers", "UserId", 5001).deepCopy();
            shop.addProperty("UserId", 6000 + i);
            shop.addProperty("Company", "推广药房" + i);
            shop.addProperty("RegTime", "2024-06-1" + i + " 10:00:00");
            AppHost.server.table("customers").add(shop);
        }
        menu.findViewById(R.id.my_new_persion).performClick();
        ExtensionClientListActivity list = AppHost.next(ExtensionClientListActivity.class);
        // The first page must show "推广药房0" before scrolling.
        AppHost.until("page 1", () -> AppHost.screen(list).contains("推广药房0"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Scrolling the list to its end is what brings in the second page containing "推广药房9".
        AppHost.scrollToEnd(rows);
        AppHost.until("page 2", () -> AppHost.screen(list).contains("推广药房9"));
        AppHost.longPressRow(list.getWindow().getDecorView(), "推广药房7");
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press copies account, name, company and phone, joined by newlines; the copied
        // values are 5001's, with the copy's company.
        assertEquals("账号:kangjian\n姓名:王康\n公司名称:推广药房7\n手机号:13711110001", clipboard.getText().toString());

        ((EditText) list.findViewById(R.id.textView_name)).setText("康健");
        ((EditText) list.findViewById(R.id.textView_name)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.until("the search", () -> !AppHost.screen(list).contains("推广药房"));
        AppHost.clickRow(list.getWindow().getDecorView(), "康健大药房");
        // Clicking the found customer starts the editor with "UserId" set to "5001" as a string.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClientEditActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5001", started.getStringExtra("UserId"));
    }

    @Test
    public void myCodeShowsTheQrImageAndSavesItToThePhotos() {
        menu.findViewById(R.id.my_extension_code).performClick();
        MyExtensionCodeActivity code = AppHost.next(MyExtensionCodeActivity.class);
        ImageView image = code.findViewById(R.id.webView);
        // The QR drawable arrives after the image request, so the save waits for it.
        AppHost.until("the QR image", () -> image.getDrawable() != null);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Only DCIM is created; the save itself must create Camera and place exactly one file
        // there.
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        // Granting the permission first lets the download save without a consent dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        code.findViewById(R.id.download).performClick();
        AppHost.until("the saved code", () -> "推广码已保存在本地相册！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, camera.listFiles().length);
        assertTrue(camera.listFiles()[0].getName().startsWith("推广码"));
        // The QR image comes from a GET to Sale/MakeQRCode.aspx, recorded in the server's call
        // list.
        assertTrue(AppHost.server.calls.contains("GET Sale/MakeQRCode.aspx"));
        // The share buttons are only clicked; no assertion follows.
        code.findViewById(R.id.tv_shareQQ).performClick();
        code.findViewById(R.id.tv_shareWechat).performClick();
        code.findViewById(R.id.tv_shareWechatMoments).performClick();
    }

    @Test
    public void afterTheStorageRequestIsRefusedTheSaveIsNotAskedAgainForTwoDays() {
        menu.findViewById(R.id.my_extension_code).performClick();
        MyExtensionCodeActivity code = AppHost.next(MyExtensionCodeActivity.class);
        code.findViewById(R.id.download).performClick();
        // Without the permission, download first asks in a dialog, and "同意" goes on to the system
        // request.
        AppHost.click(AppHost.dialog(), "同意");
        // The user refuses in the system's permission prompt.
        code.getFragmentManager().findFragmentByTag("RxPermissionsRequest").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // idle(0) lets the refusal be handled before the next click.
        AppHost.idle(0);
        // A second download shows the no-permission toast at once, and no Camera folder is
        // created.
        code.findViewById(R.id.download).performClick();
        assertEquals("无存储权限，请前往手机设置开启相应权限!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").exists());
    }

    @Test
    public void theMiniProgramShareFindsNoWeChat() {
        menu.findViewById(R.id.extension_xcx).performClick();
        // The toast is checked right after the click, with no wait.
        assertEquals("未安装微信,请安装后再进行小程序分享.或使用其他分享方式", ShadowToast.getTextOfLatestToast());
    }
}
