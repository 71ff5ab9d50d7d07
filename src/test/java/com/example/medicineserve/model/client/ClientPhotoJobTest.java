package com.example.medicineserve.model.client;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewSwitcher;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.model.client.activity.AddPapersPicActivity;
import com.example.medicineserve.model.client.activity.ClientListActivity;
import com.example.medicineserve.model.client.activity.LicensesToUploadActivity;
import com.example.medicineserve.model.client.activity.ViewPagerActivity;
import com.example.medicineserve.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Licence photos (添加证件照片) and third-party authorisation letters. */
@RunWith(RobolectricTestRunner.class)
public class ClientPhotoJobTest {
    private static final String CUSTOMER = "Sale/Customer.ashx#";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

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

    private static String url(String slot) {
        return AppHost.server.rows("licencePhotos", "Slot", slot).get(0).get("Url").getAsString();
    }

    @Test
    public void cameraAndGalleryPhotosAreUploadedShownAndOpenFullScreen() throws Exception {
        AddPapersPicActivity photos = photos();
        assertEquals(0, ((ViewSwitcher) photos.findViewById(R.id.jyxkz_viewSwitcher)).getDisplayedChild());

        photos.findViewById(R.id.relative_jyxkz).performClick();
        AppHost.clickDialog("拍照");
        AppHost.clickDialog("同意");
        AppHost.allowPermissions(photos);
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消", AppHost.toast());

        photos.findViewById(R.id.relative_jyxkz).performClick();
        AppHost.clickDialog("拍照");
        AppHost.served(CUSTOMER + "UploadCustomerLicense", () -> {
            try {
                AppHost.takePhoto(photos);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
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
        assertTrue(url("Yyzz").startsWith(AppHost.server.baseUrl()));

        photos.findViewById(R.id.image_jyxkz).performLongClick();
        Intent viewer = AppHost.next(ViewPagerActivity.class).getIntent();
        assertTrue(viewer.getStringArrayListExtra("InstructionsList").contains(url("Jyxkz")));
    }
}
