/*
 * Binds a preview and an image capture for one camera to a PreviewView and turns each capture into
 * a rotated, cropped bitmap. startCamera waits for the Vk1.f future and binds on the main thread
 * without any capability check. capturePhoto needs imageCapture, which only bindUseCases assigns,
 * so it must not run before binding completes.
 */
package com.garraro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.Size;

import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;

import unnamed.Pz0;
import unnamed.Vg2;
import unnamed.Vk1;
import unnamed.Yj1;
import unnamed.lN0;
import unnamed.sv;
import unnamed.wn2;

public class PhotoController {

    /**
     * Passed to Pz0.b.h on every bind.
     */
    private static final int DEFAULT_FLASH_MODE = 1;

    private final PreviewView previewView;
    private final int lensFacing;
    /**
     * cropWidth and cropHeight are the target size given to DeviceInfo.resizeCrop for every
     * captured bitmap.
     */
    private final int cropWidth;
    private final int cropHeight;
    /**
     * Changed only through setActive; nothing in this class reads it.
     */
    private boolean active;
    private Pz0 imageCapture;

    public PhotoController(PreviewView previewView, int lensFacing, int cropWidth, int cropHeight) {
        this.previewView = previewView;
        this.lensFacing = lensFacing;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        active = false;
    }

    public void startCamera(Activity activity) {
        ListenableFuture<Vk1> cameraProviderFuture = Vk1.f(activity);
        // Binding runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(() -> bindCamera(cameraProviderFuture, activity), ContextCompat.getMainExecutor(activity));
    }

    /**
     * The listener runs only after the future completes, so get() returns at once; failures are
     * printed and leave imageCapture null.
     */
    private void bindCamera(ListenableFuture<Vk1> cameraProviderFuture, Activity activity) {
        try {
            Vk1 cameraProvider = cameraProviderFuture.get();
            bindUseCases(cameraProvider, activity);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything is sized from the screen: on a 1080×2340 display the selector gets Rational
     * 1080/2340, and both the preview and the capture get Size(1080, 2340). i() is called on the
     * provider before the group is bound.
     */
    private void bindUseCases(Vk1 cameraProvider, Activity activity) {
        cameraProvider.i();
        wn2 resolutionSelector = new wn2.a(
                new Rational(getScreenWidth(activity), getScreenHeight(activity)),
                activity.getWindowManager().getDefaultDisplay().getRotation())
                .c(1)
                .a();
        sv cameraSelector = new sv.a()
                .d(lensFacing)
                .b();
        Yj1 preview = new Yj1.a()
                .c(new Size(getScreenWidth(activity), getScreenHeight(activity)))
                .e();
        imageCapture = new Pz0.b()
                .c(new Size(getScreenWidth(activity), getScreenHeight(activity)))
                .h(DEFAULT_FLASH_MODE)
                .e();

        Vg2 group = new Vg2.a()
                .d(resolutionSelector)
                .a(preview)
                .a(imageCapture)
                .b();

        // The activity must implement lN0, or the cast throws ClassCastException.
        cameraProvider.d((lN0) activity, cameraSelector, group);
        preview.j0(previewView.getSurfaceProvider());
    }

    public void capturePhoto(Activity activity, CaptureCallback callback) {
        // Results arrive on the main executor. An image that fails to decode reaches the callback
        // as null, with no rotation or crop.
        imageCapture.J0(ContextCompat.getMainExecutor(activity.getApplicationContext()), new Pz0.e() {
            @Override
            public void onCaptureSuccess(androidx.camera.core.d image) {
                super.onCaptureSuccess(image);
                Bitmap bitmap = imageToBitmap(image);
                image.close();
                if(bitmap != null) {
                    float rotation = (float) image.A().e();
                    bitmap = DeviceInfo.rotateIfLandscape(bitmap, rotation);
                    bitmap = DeviceInfo.resizeCrop(bitmap, cropWidth, cropHeight);
                }
                callback.onCaptured(bitmap);
            }
        });
    }

    /**
     * Copies the first plane's remaining bytes and decodes them; returns null when BitmapFactory
     * cannot decode them.
     */
    private Bitmap imageToBitmap(androidx.camera.core.d image) {
        ByteBuffer buffer = image.V0()[0].f();
        int length = buffer.remaining();
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
    }

    /**
     * Reads fresh display metrics on each call; getScreenHeight does the same for the height.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
