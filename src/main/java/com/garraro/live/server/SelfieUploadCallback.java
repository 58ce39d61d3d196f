/*
 * Middle step of the face-match chain. It receives the match flag and score from the face-match
 * upload, then saves the face record with the reference and configured IDs, using
 * FaceMatchCommitCallback as the next handler. Errors at this step, including missing data access,
 * are reported as 313 through the processor.
 */
package com.garraro.live.server;

import android.app.Activity;

import com.garraro.data.DataRecordAccess;
import com.garraro.data.EmptyScanListener;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XLivenessConfig;
import com.garraro.util.models.enums.XErrorCode;

final class SelfieUploadCallback extends EmptyScanListener {

    final FaceMatchProcessor processor;

    final String reference;

    final Activity activity;

    public SelfieUploadCallback(FaceMatchProcessor processor, String reference, Activity activity) {
        this.processor = processor;
        this.reference = reference;
        this.activity = activity;
    }

    @Override
    public final void onScoreResult(boolean matchResult, double matchScore) {
        XLivenessConfig livenessConfig = XenUtil.getLivenessConfig();
        String licenseToken = LicenseManager.create(activity).getPandoraToken();

        DataRecordAccess dataAccess = DataRecordAccess.create(activity, licenseToken);
        if (dataAccess != null) {
            dataAccess.saveFace(livenessConfig.getFaceImageRef(), reference, livenessConfig.getReferenceID(),
                    livenessConfig.getOnBoardingID(), matchResult, matchScore, new FaceMatchCommitCallback(processor, reference, matchResult, matchScore));
        } else {
            // Routing through onError gives the no-access case the same 313 report and debug trail
            // as a server error.
            onError(String.format(XErrorCode.SDK_RESPONSE_NO_ACCESS, FaceMatchProcessor.DATA_NAME));
        }
    }

    @Override
    public final void onError(String onError) {
        // For example, "bad image|detail" gives the caller "313-Unable to process Selfie Image for
        // Face Match.\nbad image" and appends "detail" to the reference.
        String[] message = onError.split("\\|");
        if (message.length > 1) {
            FaceMatchProcessor.setReference(processor, String.format("%s\n%s", FaceMatchProcessor.getReference(processor), message[1]));
        }
        FaceMatchProcessor.reportFailure(processor, "313-Unable to process Selfie Image for Face Match." + "\n" + message[0]);
    }
}
