/*
 * Scans barcodes from the camera preview. It opens the camera once permission is granted and
 * starts the preview when both the camera and the surface are ready, whichever is ready last.
 * Frames are requested one at a time through a one-shot callback. Each frame is rotated to
 * portrait and decoded with zxing. A failed decode asks for the next frame; a success opens the
 * drug list with the code under the Tm extra and closes the scanner.
 */
package com.example.medicineserve.model.home.activity;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.example.medicineserve.R;
import com.example.medicineserve.base.activity.BaseActivity;
import com.example.medicineserve.camera.CameraManager;
import com.example.medicineserve.model.classify.activity.DrugClassifgActivity;
import com.example.medicineserve.utils.BackTitleBarUtil;
import com.example.medicineserve.utils.LogCatUtils;
import com.example.medicineserve.view.ToastAlone;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 扫一扫：相机预览逐帧用 zxing 识别条码/二维码，识别到后按条码查询药品列表（DrugClassifgActivity，"Tm"）。
 * 相机打不开或没有相机权限时提示并关闭页面。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    private SurfaceView surfaceView;
    private CameraManager cameraManager;
    private RxPermissions rxPermissions;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set and cleared by the surface callbacks; openCamera starts the preview only while it is
     * true.
     */
    private boolean hasSurface;
    /**
     * Stops onResume from asking again when the permission dialog itself pauses and resumes the
     * activity; a denial finishes the screen instead.
     */
    private boolean asked;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_capture);
        new BackTitleBarUtil(this, "扫一扫").setImageButtonRightViVisibility(View.GONE);
    }

    @Override
    public void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void bindData() {
        cameraManager = new CameraManager(this);
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            openCamera();
        } else if (!asked) {
            asked = true;
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        openCamera();
                    } else {
                        fail("无相机权限，请前往手机设置开启相应权限!");
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Clears the callback and stops the preview before releasing, so no frame arrives for a
        // closed camera; onResume opens it again.
        if (cameraManager.isOpen()) {
            cameraManager.getCamera().setOneShotPreviewCallback(null);
            cameraManager.getCamera().stopPreview();
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    private void openCamera() {
        // Skips when the screen is finishing, for example after fail, or when the camera is
        // already open, so repeated resumes and permission results open the camera only once.
        if (isFinishing() || cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver();
        } catch (Exception e) {
            LogCatUtils.e(TAG, "openDriver: " + e);
            fail("无法打开相机");
            return;
        }
        // Without a surface yet, surfaceCreated starts the preview later.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        Camera camera = cameraManager.getCamera();
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // A one-shot callback delivers a single frame and is then dropped, so onPreviewFrame
            // has to register it again for each new frame.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogCatUtils.e(TAG, "startPreview: " + e);
            fail("无法打开相机");
        }
    }

    private void fail(String msg) {
        ToastAlone.showToast(this, msg, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only the first width*height bytes are read: with the default NV21 format this is the
        // luminance plane, and the colour bytes after it are ignored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // 竖屏显示（旋转90度），把帧数据也转过来，横着的条码才能识别
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: pixel (x, y) moves to row x, column height-1-y of
                // an image that is height pixels wide. Example: in a 4x2 frame, (0,0) goes to
                // index 0*2+2-0-1 = 1 and (3,1) goes to 3*2+2-1-1 = 6.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Result result = null;
        try {
            // Width and height are swapped because the rotated image is height pixels wide and
            // width pixels tall; the crop covers the whole image.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有识别到，继续取下一帧
        } finally {
            // decodeWithState keeps its format readers between calls; reset clears their
            // per-decode state after every try.
            reader.reset();
        }
        // No code in this frame: ask for the next one.
        if (result == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        LogCatUtils.e(TAG, "code: " + result.getText());
        // The decoded text is passed to the drug list under the key Tm, and finishing keeps the
        // scanner out of the back stack.
        startActivity(new Intent(this, DrugClassifgActivity.class).putExtra("Tm", result.getText()));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (cameraManager.isOpen()) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes openCamera wait for the next surfaceCreated before starting a
        // preview.
        hasSurface = false;
    }
}
