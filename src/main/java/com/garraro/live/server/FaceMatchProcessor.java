/*
 * Starts a face match for one bitmap and holds the per-run state that the callbacks share.
 * submitFaceImage stores the bitmap, base64-encodes it and saves it. FaceImageUploadCallback,
 * SelfieUploadCallback and FaceMatchCommitCallback then advance the run, reading or extending the
 * reference and bitmap through the static accessors. XenLiveSer creates a new processor for each
 * match, so these fields belong to one run.
 */
package com.garraro.live.server;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.data.DataRecordAccess;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroFaceCallback;
import com.garraro.util.models.XLivenessConfig;
import com.garraro.util.models.XenImage;

public final class FaceMatchProcessor {

    static final String DATA_NAME = "Face Match";

    /**
     * Kept so that FaceMatchCommitCallback can return the same image to the caller on success.
     */
    private Bitmap bitmap;

    /**
     * Debug trail that the callbacks extend with the detail part of server errors. It stays null
     * until a callback first sets it.
     */
    private String reference;

    private GarraroFaceCallback callback;

    public FaceMatchProcessor(GarraroFaceCallback callback) {
        this.callback = callback;
    }

    public final void submitFaceImage(Bitmap sourceImage, Activity activity) {
        bitmap = sourceImage;

        XLivenessConfig livenessConfig = XenUtil.getLivenessConfig();
        XenImage xenImage = new XenImage();
        xenImage.setApiKey(XenUtil.getNetworkConfig().getApiKey());
        xenImage.setFileType(4);
        xenImage.setOnBoardingID(livenessConfig.getOnBoardingID());
        // The bitmap is compressed at the configured face quality before encoding, so that setting
        // affects the size of the upload.
        xenImage.setFileString(DeviceInfo.encodeBitmapToBase64(bitmap, livenessConfig.getFaceQuality()));
        String licenseToken = LicenseManager.create(activity).getPandoraToken();

        DataRecordAccess dataAccess = DataRecordAccess.create(activity, licenseToken);
        // When create returns null, no request is made and this call produces no result for the
        // caller.
        if (dataAccess != null) {
            dataAccess.saveImage(xenImage, new FaceImageUploadCallback(this, activity));
        }
    }

    public static void reportFailure(FaceMatchProcessor processor, String message) {
        // get the debug listener
        if (XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, processor.reference);
        }

        // report the failure to the face callback listener
        processor.callback.faceMatchResult(false, 0, message);
    }

    public static GarraroFaceCallback getCallback(FaceMatchProcessor processor) {
        return processor.callback;
    }

    public static void setReference(FaceMatchProcessor processor, String reference) {
        processor.reference = reference;
    }

    public static String getReference(FaceMatchProcessor processor) {
        return processor.reference;
    }

    public static Bitmap getBitmap(FaceMatchProcessor processor) {
        return processor.bitmap;
    }
}
