/*
 * Picks the supported camera preview size closest to the screen, then applies it with auto focus
 * and a 90-degree display rotation. initFromCameraParameters must run before
 * setDesiredCameraParameters, because the latter sets a preview size only when cameraResolution
 * has already been chosen. getCameraResolution returns null until then.
 */
package com.example.medicineserve.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import com.example.medicineserve.utils.LogCatUtils;

import java.util.List;

/**
 * 读取相机支持的预览尺寸，选出与屏幕最接近的一个，并把它设给相机
 */
final class CameraConfigurationManager {

    private static final String TAG = "CameraConfiguration";

    private final Context context;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * 按屏幕尺寸（竖屏时宽高互换）选出预览尺寸
     */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Long sides are compared with long sides and short with short, so the match ignores
        // whether the camera reports sizes in landscape or portrait.
        int screenLong = Math.max(dm.widthPixels, dm.heightPixels);
        int screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int longSide = Math.max(size.width, size.height);
                int shortSide = Math.min(size.width, size.height);
                // Example: on a 1080x1920 screen, 1920x1080 scores 0 and 1280x720 scores
                // 640+360=1000. On a tie the earlier size wins, because the comparison is strict.
                long diff = Math.abs(longSide - screenLong) + Math.abs(shortSide - screenShort);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        // If no sizes are reported, this falls back to the camera's current preview size.
        if (best != null) {
            cameraResolution = new Point(best.width, best.height);
        } else {
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
        LogCatUtils.i(TAG, "Camera resolution: " + cameraResolution);
    }

    /**
     * 设置预览尺寸；非安全模式下再打开自动对焦
     */
    void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        // Without parameters the camera is left untouched.
        if (parameters == null) {
            LogCatUtils.w(TAG, "Device error: no camera parameters are available.");
            return;
        }
        // In safe mode focus is left as it is, and only the preview size and rotation change.
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        }
        camera.setParameters(parameters);
        // Rotates only the on-screen preview for portrait; the bytes delivered to preview
        // callbacks keep the sensor orientation.
        camera.setDisplayOrientation(90);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
