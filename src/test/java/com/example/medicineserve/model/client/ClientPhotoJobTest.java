/*
 * Tests the licence photo screen and the third-party authorisation letters under Robolectric.
 * photos() mounts storage and walks from the customer list through the licence settings to the
 * photo screen, waiting for its first GetCustomerLicense load. One test uploads by camera and
 * gallery and opens the full-screen viewer. Another searches, pages and uploads a letter with an
 * expiry, and a third checks the promotion QR code and its share. Stored rows in AppHost.server
 * tables are read back through url and find to check the uploads.
 */
package com.example.medicineserve.model.client;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.AddPapersPicActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.ExtensionMenu;
import com.example.medicineserve.model.client.activity.LicensesToUploadActivity;
import com.example.medicineserve.model.client.activity.MyBigImageActivity;
import com.example.medicineserve.model.client.activity.ThirdCustomerLicenseActivity;
import com.example.medicineserve.model.client.activity.UploadThirdCustomerLicenseActivity;
import com.example.medicineserve.model.client.activity.ViewPagerActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Licence photos (添加证件照片) and third-party authorisation letters. */
@RunWith(RobolectricTestRunner.class)
public class ClientPhotoJobTest {
    /**
     * This prefix is joined with a method name to form each endpoint key.
     */
    private static final String CUSTOMER = "Sale/Customer.ashx#";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Storage is mounted before any screen starts. The helper leaves the photo screen loaded, so
     * tests may count GetCustomerLicense from 1.
     */
    private static AddPapersPicActivity photos() {
        // the phone has its storage mounted, where the camera writes the photo
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ClientListActivity list = AppHost.clientList(AppHost.login("zhangwei", "zw123456"), R.id.Data_maintenance);
        AppHost.row(((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView(), 0).findViewById(R.id.bt_licenses_setting).performClick();
        LicensesToUploadActivity licences = AppHost.next(LicensesToUploadActivity.class);
        licences.findViewById(R.id.textView_righttext).performClick();
        AddPapersPicActivity photos = AppHost.next(AddPapersPicActivity.class);
        AppHost.until("the photos", () -> AppHost.count(CUSTOMER + "GetCustomerLicense") > 0);
        AppHost.idle(300);
        return photos;
    }

    /**
     * This returns the Url of the first stored photo for the slot; get(0) throws if nothing has
     * been uploaded to that slot.
     */
    private static String url(String slot) {
        return AppHost.server.rows("licencePhotos", "Slot", slot).get(0).get("Url").getAsString();
    }

    @Test
    public void cameraAndGalleryPhotosAreUploadedShownAndOpenFullScreen() throws Exception {
        AddPapersPicActivity photos = photos();
        // The business licence switcher starts on child 0, meaning no photo yet.
        assertEquals(0, ((ViewSwitcher) photos.findViewById(R.id.jyxkz_viewSwitcher)).getDisplayedChild());

        photos.findViewById(R.id.relative_jyxkz).performClick();
        AppHost.clickDialog("拍照");
        AppHost.clickDialog("同意");
        AppHost.allowPermissions(photos);
        // The first camera try passes consent and permissions, then returns a cancelled result,
        // which only produces a toast.
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消", AppHost.toast());

        photos.findViewById(R.id.relative_jyxkz).performClick();
        // The second try goes straight from 拍照 to the photo, with no consent step in between.
        AppHost.clickDialog("拍照");
        // takePhoto throws IOException, which the served lambda cannot throw, so it is rethrown as
        // AssertionError with the cause kept.
        AppHost.served(CUSTOMER + "UploadCustomerLicense", () -> {
            try {
                AppHost.takePhoto(photos);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // Every upload is followed by a reload of the photos, so counts above 1 and then above 2
        // mark the first and second reload after the initial load.
        AppHost.until("the reload", () -> AppHost.count(CUSTOMER + "GetCustomerLicense") > 1);
        AppHost.idle(300);
        assertEquals("上传成功", AppHost.toast());
        assertEquals(1, ((ViewSwitcher) photos.findViewById(R.id.jyxkz_viewSwitcher)).getDisplayedChild());

        photos.findViewById(R.id.relative_yyzz).performClick();
        AppHost.clickDialog("从相册选择");
        AppHost.served(CUSTOMER + "UploadCustomerLicense", () -> {
            try {
                AppHost.takePhoto(photos);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        AppHost.until("the reload", () -> AppHost.count(CUSTOMER + "GetCustomerLicense") > 2);
        AppHost.idle(300);
        assertEquals(1, ((ViewSwitcher) photos.findViewById(R.id.yyzz_viewSwitcher)).getDisplayedChild());
        // The stored gallery photo URL must start with the test server's base URL.
        assertTrue(url("Yyzz").startsWith(AppHost.server.baseUrl()));

        // A long press opens the viewer with a URL list that must include the business licence
        // photo just stored.
        photos.findViewById(R.id.image_jyxkz).performLongClick();
        Intent viewer = AppHost.next(ViewPagerActivity.class).getIntent();
        assertTrue(viewer.getStringArrayListExtra("InstructionsList").contains(url("Jyxkz")));
    }
    private static android.widget.ListView letters(ThirdCustomerLicenseActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
    }

    private static String company(android.widget.ListView lv, int row) {
        return ((TextView) AppHost.row(lv, row).findViewById(R.id.tv_CompanyName)).getText().toString();
    }

    @Test
    public void lettersSearchedPagedAndUploadedWithAnExpiryDate() throws Exception {
        // These are 25 copies of letter 1, with Ids 100 to 124 and companies numbered 0 to 24
        // under one prefix, which the search below matches.
        for (int i = 0; i < 25; i++) {
            JsonObject letter = AppHost.server.find("thirdLicences", "Id", "1").deepCopy();
            letter.addProperty("Id", "" + (100 + i));
            letter.addProperty("CompanyName", "华东供应商" + i);
            AppHost.server.table("thirdLicences").add(letter);
        }
        AddPapersPicActivity photos = photos();
        photos.findViewById(R.id.tv_third).performClick();
        ThirdCustomerLicenseActivity list = AppHost.next(ThirdCustomerLicenseActivity.class);
        AppHost.until("the letters", () -> AppHost.count(CUSTOMER + "GetThirdCustomerLicense") > 0);
        AppHost.idle(300);
        ((EditText) list.findViewById(R.id.textView_backTitle)).setText("华东");
        // The search starts from the cancel text view after the title field is set.
        AppHost.served(CUSTOMER + "GetThirdCustomerLicense", () -> list.findViewById(R.id.textview_cancel).performClick());
        android.widget.ListView lv = letters(list);
        // The minus 2 drops the header and footer entries. The first page holds 20 letters, and
        // scrolling to the end loads the remaining 5.
        assertEquals(20, lv.getAdapter().getCount() - 2);
        AppHost.served(CUSTOMER + "GetThirdCustomerLicense", () -> {
            lv.setSelection(lv.getAdapter().getCount() - 1);
            AppHost.idle(0);
            AppHost.later(1100);
        });
        assertEquals(25, lv.getAdapter().getCount() - 2);
        assertEquals("华东供应商24", company(lv, 24));

        // Row 0 is letter 100, the record checked after saving.
        AppHost.row(lv, 0).findViewById(R.id.button_upload).performClick();
        UploadThirdCustomerLicenseActivity upload = AppHost.next(UploadThirdCustomerLicenseActivity.class);
        AppHost.idle(300);
        upload.findViewById(R.id.lin_sqwts).performClick();
        // Tapping the photo area before an expiry is set is refused with a toast.
        assertEquals("请设置授权委托书过期时间", AppHost.toast());
        upload.findViewById(R.id.tv_setData).performClick();
        // The date dialog is accepted as it opens, and its text is read back, so the check on
        // ProxyTime does not rest on a fixed date.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String expiry = ((TextView) upload.findViewById(R.id.tv_setData)).getText().toString();
        upload.findViewById(R.id.lin_sqwts).performClick();
        AppHost.clickDialog("从相册选择");
        AppHost.clickDialog("同意");
        AppHost.allowPermissions(upload);
        AppHost.takePhoto(upload);
        // Saving waits until the preview switcher shows child 1.
        AppHost.until("the preview", () -> ((ViewSwitcher) upload.findViewById(R.id.sqwts_viewSwitcher)).getDisplayedChild() == 1);
        AppHost.served(CUSTOMER + "UploadThirdCustomerLicense", () -> upload.findViewById(R.id.save_image).performClick());
        assertEquals("上传成功", AppHost.toast());
        JsonObject letter = AppHost.server.find("thirdLicences", "Id", "100");
        assertEquals(1, letter.get("IsUpload").getAsInt());
        assertEquals(expiry, letter.get("ProxyTime").getAsString());
        assertTrue(letter.get("Url").getAsString().startsWith(AppHost.server.baseUrl()));

        // Going back reloads the letters, and row 0 must now show the expiry just saved.
        AppHost.served(CUSTOMER + "GetThirdCustomerLicense", () -> AppHost.back(upload, list));
        assertEquals("华东供应商0", company(letters(list), 0));
        assertTrue(((TextView) AppHost.row(letters(list), 0).findViewById(R.id.tv_ProxyTime)).getText().toString().contains(expiry));

        // Letter 101 is removed only on the server after the list is drawn. Row 1 still points to
        // it, and its upload screen opens with no preview.
        AppHost.server.table("thirdLicences").remove(AppHost.server.find("thirdLicences", "Id", "101"));
        AppHost.row(letters(list), 1).findViewById(R.id.button_upload).performClick();
        UploadThirdCustomerLicenseActivity gone = AppHost.next(UploadThirdCustomerLicenseActivity.class);
        AppHost.idle(300);
        assertEquals(0, ((ViewSwitcher) gone.findViewById(R.id.sqwts_viewSwitcher)).getDisplayedChild());
    }
    @Test
    public void promotionQrCodeComesFromTheServerAndGoesToTheShareService() {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        home.findViewById(R.id.tab_user).performClick();
        // This idles after the tab click so queued work runs before the extension entry is
        // clicked.
        AppHost.idle(0);
        home.findViewById(R.id.textview_extension).performClick();
        AppHost.next(ExtensionMenu.class).findViewById(R.id.extension_show).performClick();
        MyBigImageActivity qr = AppHost.next(MyBigImageActivity.class);
        AppHost.until("the QR code", () -> ((ImageView) qr.findViewById(R.id.image)).getDrawable() != null);
        // The QR image must come from a GET on the QR endpoint, which the server's calls list
        // records.
        assertTrue(AppHost.server.calls.contains("GET Sale/MakeQRCodeModel.aspx"));
        AppHost.click(qr.getWindow().getDecorView(), "分享");
        // The share action is checked through its log tag, whose first entry must carry the invite
        // text.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("好友邀请你注册示例商城"));
    }
}
