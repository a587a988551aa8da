/*
 * Keeps one process-wide torch object whose on and inUse flags drive getState, isAvailable and
 * turnOn/turnOff. From API 23 the LED is found by scanning CameraManager for a flash camera and
 * switched with setTorchMode, and a TorchCallback that prepare() registers and release() removes
 * keeps the flags in step. Below API 23, turning on opens the legacy Camera and holds it in torch
 * mode until turnOff releases it. Public methods that touch the flags lock the instance, and so do
 * the torch callbacks.
 */
package com.tormerio.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.Logger;

import java.util.List;

/**
 * The process-wide LED torch. From API 23 it switches the torch through
 * CameraManager.setTorchMode and follows its availability with a TorchCallback, so a camera held
 * by another app shows as {@link FlashlightState#FLASHLIGHT_USING}. Below API 23 it holds the
 * legacy Camera in FLASH_MODE_TORCH while the light is on.
 */
public class FlashlightDevice {

    private static final String TAG = "FlashlightDevice";

    private static FlashlightDevice instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set after this object lit the LED or when the torch callback reports it lit; cleared by
     * turnOff and when the torch becomes unavailable.
     */
    private boolean on;
    /**
     * Set when switching the LED on fails with a camera error or when the callback reports the
     * torch unavailable; cleared by any successful switch-on or torch mode change.
     */
    private boolean inUse;

    // API 23+
    private String torchCameraId;
    /**
     * Lets getTorchCameraId cache a null result too, so a device without a flash camera is scanned
     * only once.
     */
    private boolean cameraIdResolved;
    private Object torchCallback;

    // Below API 23
    private Camera legacyCamera;

    private FlashlightDevice(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance when HSApplication's context is no longer the one held; the new object
     * starts off, with no callback and no camera.
     */
    public static synchronized FlashlightDevice getInstance() {
        if (instance == null || instance.context != HSApplication.getContext()) {
            instance = new FlashlightDevice(HSApplication.getContext());
        }
        return instance;
    }

    /**
     * True when a flash LED is present and no other app holds it.
     */
    public synchronized boolean isAvailable() {
        if (!hasFlash()) {
            return false;
        }
        // From API 23, inUse follows the torch callback that prepare() registers on first use;
        // callbacks are posted to the main handler and need this lock, so the value returned here
        // predates any report from a callback registered by this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            prepare();
            return !inUse;
        }
        // This instance already holds the camera for the lit LED, so it counts as available
        // without a probe.
        if (legacyCamera != null) {
            return true;
        }
        // Probe: the camera can be opened only when no other app holds it.
        try {
            Camera camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.release();
            // A successful probe clears a stale inUse, and the camera is released at once so the
            // probe keeps nothing open.
            inUse = false;
            return true;
        } catch (RuntimeException e) {
            inUse = true;
            return false;
        }
    }

    /**
     * Same check as isAvailable, so it is false while another app holds the camera, not only when
     * there is no LED.
     */
    public boolean isSupported() {
        return isAvailable();
    }

    public synchronized FlashlightState getState() {
        if (!hasFlash()) {
            return FlashlightState.FLASHLIGHT_UNSUPPORTED;
        }
        if (on) {
            return FlashlightState.FLASHLIGHT_ON;
        }
        // Checked in order: no LED, then on, then held elsewhere; e.g. hasFlash true, on false,
        // inUse true gives FLASHLIGHT_USING.
        return inUse ? FlashlightState.FLASHLIGHT_USING : FlashlightState.FLASHLIGHT_OFF;
    }

    public FlashlightStatus getStatus() {
        return FlashlightStatus.of(getState());
    }

    public synchronized boolean isOn() {
        return on;
    }

    public synchronized boolean turnOn() {
        if (on) {
            return true;
        }
        if (!hasFlash()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // on takes the switch result, so a failed attempt leaves the flashlight off.
            on = setTorchMode(true);
        } else {
            on = legacyTurnOn();
        }
        return on;
    }

    public synchronized void turnOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the torch is switched off only if this object believes it is on; below
            // API 23 legacyRelease runs regardless and does nothing when no camera is held.
            if (on) {
                setTorchMode(false);
            }
        } else {
            legacyRelease();
        }
        on = false;
    }

    /**
     * Gets ready to use the LED: from API 23 it starts following the torch availability.
     */
    public synchronized void prepare() {
        // Registers at most once and only when a flash camera exists; release() clears
        // torchCallback, so a later prepare() registers again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && torchCallback == null && getTorchCameraId() != null) {
            registerTorchCallback();
        }
    }

    /**
     * Turns the LED off and lets go of the camera and the torch callback.
     */
    public synchronized void release() {
        turnOff();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && torchCallback != null) {
            unregisterTorchCallback();
        }
    }

    private boolean hasFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the LED counts as present only when the camera scan finds a flash unit,
            // not from the package feature flag.
            return getTorchCameraId() != null;
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    // ---- API 23+ ----

    @TargetApi(Build.VERSION_CODES.M)
    private CameraManager getCameraManager() {
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * The first camera with a flash unit, a back-facing one preferred; null when there is none.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private String getTorchCameraId() {
        if (cameraIdResolved) {
            return torchCameraId;
        }
        CameraManager manager = getCameraManager();
        String found = null;
        try {
            // Takes a back-facing flash camera at once, otherwise keeps the first flash camera
            // seen; e.g. ids "0" (front, flash) then "1" (back, flash) give "0" first, then "1"
            // and stop.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flash == null || !flash) {
                    continue;
                }
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    found = id;
                    break;
                }
                if (found == null) {
                    found = id;
                }
            }
        } catch (CameraAccessException e) {
            Logger.warn(TAG, "camera list unavailable: " + e.getMessage());
            // Not cached, so the scan runs again on the next call.
            return null;
        }
        torchCameraId = found;
        cameraIdResolved = true;
        return torchCameraId;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean setTorchMode(boolean enabled) {
        String id = getTorchCameraId();
        if (id == null) {
            return false;
        }
        try {
            getCameraManager().setTorchMode(id, enabled);
            // Only a successful switch-on clears inUse and only a failed switch-on sets it;
            // switch-off outcomes leave it unchanged.
            if (enabled) {
                inUse = false;
            }
            return true;
        } catch (CameraAccessException e) {
            // CAMERA_IN_USE, MAX_CAMERAS_IN_USE, CAMERA_DISABLED...
            Logger.warn(TAG, "setTorchMode(" + enabled + ") failed: " + e.getMessage());
            if (enabled) {
                inUse = true;
            }
            return false;
        } catch (RuntimeException e) {
            Logger.warn(TAG, "setTorchMode(" + enabled + ") failed: " + e.getMessage());
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void registerTorchCallback() {
        CameraManager.TorchCallback callback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeUnavailable(String cameraId) {
                synchronized (FlashlightDevice.this) {
                    // Only the chosen torch camera updates the flags; reports for other flash
                    // cameras are ignored.
                    if (cameraId.equals(torchCameraId)) {
                        // Another client opened the camera; the system turns the torch off.
                        inUse = true;
                        on = false;
                    }
                }
            }

            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                synchronized (FlashlightDevice.this) {
                    if (cameraId.equals(torchCameraId)) {
                        inUse = false;
                        // Any change for this camera, including one made by another app, becomes
                        // the local on state and clears inUse.
                        on = enabled;
                    }
                }
            }
        };
        getCameraManager().registerTorchCallback(callback, mainHandler);
        // Stored only after registration succeeds, so a failed registration leaves prepare() free
        // to try again.
        torchCallback = callback;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void unregisterTorchCallback() {
        getCameraManager().unregisterTorchCallback((CameraManager.TorchCallback) torchCallback);
        torchCallback = null;
    }

    // ---- below API 23 ----

    @SuppressWarnings("deprecation")
    private boolean legacyTurnOn() {
        try {
            // Reuses a camera still held from an earlier call instead of opening a second one.
            if (legacyCamera == null) {
                legacyCamera = Camera.open();
            }
            if (legacyCamera == null) {
                return false;
            }
            Camera.Parameters parameters = legacyCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // A camera without torch mode is released at once and reported as failure, with inUse
            // left as it was.
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                legacyRelease();
                return false;
            }
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            legacyCamera.setParameters(parameters);
            legacyCamera.startPreview();
            inUse = false;
            return true;
        } catch (RuntimeException e) {
            Logger.warn(TAG, "camera open failed: " + e.getMessage());
            // An open or parameter failure is taken as the camera being held by another app.
            inUse = true;
            legacyRelease();
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private void legacyRelease() {
        if (legacyCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = legacyCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            legacyCamera.setParameters(parameters);
            legacyCamera.stopPreview();
        } catch (RuntimeException e) {
            // The camera is being released anyway.
        }
        // Runs even when switching the flash off threw, so the camera is still released and the
        // field cleared.
        legacyCamera.release();
        legacyCamera = null;
    }
}
