/*
 * Owns at most one hardware Camera, opened lazily, and passes parameter setup to
 * CameraConfigurationManager. Callers open it with openDriver, read the Camera through getCamera
 * while isOpen is true, and release it with closeDriver. openDriver, isOpen and closeDriver are
 * synchronized on this instance, while getCamera and getCameraResolution are not. The
 * configuration manager reads the camera's parameters only on the first successful open, because
 * the initialized flag is never reset, not even by closeDriver.
 */
package com.example.medicineserve.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.example.medicineserve.utils.LogCatUtils;

import java.io.IOException;

/**
 * This object wraps the Camera service object.
 * 这个对象封装了相机服务对象
 */
public final class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();

    private final CameraConfigurationManager configManager;//获取相机参数配置
    private Camera camera;//相机
    private boolean initialized;//是否已初始化相机参数

    public CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver() throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            // Camera.open() returns null when the device has no back-facing camera, so that case
            // becomes an IOException and the field stays null.
            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
        }
        Camera.Parameters parameters = theCamera.getParameters();
        // Snapshot of the current parameters, taken before the desired ones are applied, so they
        // can be restored if the camera rejects the new set.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configManager.setDesiredCameraParameters(theCamera, false);
        } catch (RuntimeException re) {
            // Reset:
            LogCatUtils.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            LogCatUtils.i(TAG, "Resetting to saved camera params: " + parametersFlattened);

            // Restores the snapshot and retries in safe mode (second argument true). If that also
            // throws, the camera stays open with whatever parameters it has, and openDriver still
            // returns normally.
            if (parametersFlattened != null) {
                Camera.Parameters safeParameters = theCamera.getParameters();
                safeParameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(safeParameters);
                    configManager.setDesiredCameraParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Give up
                    LogCatUtils.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Closes the camera driver if still in use.
     * 关闭摄像头
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            // Release comes before nulling, and nulling makes isOpen report false, so the next
            // openDriver opens a fresh Camera.
            camera.release();
            camera = null;
        }
    }

    public Point getCameraResolution() {
        return configManager.getCameraResolution();
    }

}
