/*
 * Drives the barcode capture screen by hand. After granting camera permission, the test fires
 * surfaceCreated on every holder callback so the screen starts its camera. It then takes that
 * camera from the screen's cameraManager field and feeds it preview frames built by frame. A blank
 * frame must leave the screen open with nothing started, while an EAN-13 frame must finish the
 * screen and open a drug list filtered to that code.
 */
package com.example.medicineserve.model.classify;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.medicineserve.AppHost;
import com.example.medicineserve.R;
import com.example.medicineserve.camera.CameraManager;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.model.home.activity.CaptureActivity;
import com.example.medicineserve.model.home.activity.HomeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 扫一扫: a drug's barcode in front of the camera opens the drug list filtered by that code. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** A preview frame (luminance rows of the camera's size) showing the EAN-13 code upright on the portrait screen, or a blank one. */
    private static byte[] frame(Camera.Size size, String code) throws Exception {
        // width × height × 3 / 2 is the length of an NV21 preview frame: a full luminance plane
        // followed by a half-size chroma plane, which is left at zero. For example, 640 × 480
        // gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The code is encoded size.height modules wide and one pixel high, so bars.get(i, 0) gives
        // the shade at position i along the frame's height. A null code gives no bars and an
        // all-white frame.
        BitMatrix bars = code == null ? null : new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.height, 1);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Row y takes bar size.height - 1 - y, which reverses the bar order down the
                // frame. Every pixel in a row gets the same value: 0 for a bar and 255 otherwise.
                frame[x + y * size.width] = (byte) (bars != null && bars.get(size.height - 1 - y, 0) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aScannedBarcodeListsItsDrugAndABlankFrameKeepsScanning() throws Exception {
        HomeActivity home = AppHost.login("zhangwei", "zw123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.imagebutton_seek).performClick();
        CaptureActivity capture = AppHost.next(CaptureActivity.class);
        SurfaceView surface = capture.findViewById(R.id.surfaceview);
        // Calling each registered callback's surfaceCreated is what makes the screen start its
        // camera here.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera is taken from the screen's own manager, so invokePreviewCallback reaches the
        // callback the screen registered.
        Camera camera = ReflectionHelpers.<CameraManager>getField(capture, "cameraManager").getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame(size, null));
        assertFalse(capture.isFinishing());
        // After the blank frame no activity may have been started, which shows that scanning goes
        // on.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(frame(size, "6901234567892"));
        assertTrue(capture.isFinishing());
        DrugClassifgActivity list = AppHost.next(DrugClassifgActivity.class);
        AppHost.until("the scanned drug", () -> AppHost.screen(list).contains("阿司匹林肠溶片"));
        assertFalse(AppHost.screen(list).contains("硝苯地平"));
    }
}
