package com.garraro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.function.BooleanSupplier;

import unnamed.ReactHost;

/** What the device and system do for the SDK's screens under Robolectric. */
public final class Device {
    private Device() {
    }

    /** A back camera with flash and auto focus, at full hardware level, as the SDK requires. */
    public static void installCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CameraCharacteristics.CONTROL_AF_MODE_AUTO});
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics);
    }

    /** Opens the activity the given one started as the system does: created, started and resumed. */
    public static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Idles the main looper, then until the condition holds, for at most ten seconds. */
    /** Whether a camera helper has bound its camera for video or images (on the main thread, once started). */
    public static boolean bound(com.garraro.util.CameraController helper) {
        try {
            for (String useCase : new String[] {"videoCapture", "imageCapture"}) {
                java.lang.reflect.Field field = com.garraro.util.CameraController.class.getDeclaredField(useCase);
                field.setAccessible(true);
                if (helper != null && field.get(helper) != null) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        ReactHost.idle();
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ReactHost.idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
