/*
 * Handles the result of saving the face image started in FaceMatchProcessor.submitFaceImage. A
 * failure is reported to the caller as error 306 through the processor. The error-detail path
 * starts the face-match upload and chains to SelfieUploadCallback.
 */
package com.garraro.live.server;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;
import com.garraro.data.ModuleDataAccess;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XLivenessConfig;

import java.util.Locale;

final class FaceImageUploadCallback extends EmptyScanListener {

    final FaceMatchProcessor processor;

    final Activity activity;

    public FaceImageUploadCallback(FaceMatchProcessor processor, Activity activity) {
        this.processor = processor;
        this.activity = activity;
    }

    @Override
    public final void onError(String onError) {
        // The error text is split on "|". Part 0 goes into the caller's message. Part 1, when
        // present, is appended to the processor's reference, which reportFailure sends to the
        // debug callback. For example, "timeout|trace" reports "timeout" and appends "trace".
        String[] message = onError.split("\\|");
        if (message.length > 1) {
            FaceMatchProcessor.setReference(processor, String.format("%s\n%s", FaceMatchProcessor.getReference(processor), message[1]));
        }

        FaceMatchProcessor.reportFailure(processor, String.format(Locale.getDefault(),
                "306-Unable to upload %s Image to server for processing.", FaceMatchProcessor.DATA_NAME.toString()) + "\n" + message[0]);
    }

    @Override
    public final void onErrorDetail(String image, String detail) {
        // The image string received here is used twice: as the upload payload, and as the
        // reference that SelfieUploadCallback later commits. When ModuleDataAccess.create returns
        // null, no upload is started from here.
        XLivenessConfig livenessConfig = XenUtil.getLivenessConfig();
        String licenseToken = LicenseManager.create(activity).getPandoraToken();

        ModuleDataAccess dataAccess = ModuleDataAccess.create(activity, licenseToken);
        if (dataAccess != null) {
            dataAccess.uploadFaceMatch(livenessConfig.getOnBoardingID(), livenessConfig.getFaceImageRef(),
                    image, false, 0, new SelfieUploadCallback(processor, image, activity));
        }
    }
}
