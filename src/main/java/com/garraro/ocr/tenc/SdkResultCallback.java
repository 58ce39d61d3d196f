/*
 * Takes the combined result of the scanning SDKs for an IdCardScanner and passes the corrected
 * image and custom fields to handleCapturedImage. On the way it may update the reference ID in the
 * shared config and record a document check in metadata. Unlike the upload callbacks, a failure is
 * shown through the scanner's pipeline with code 310 rather than delivered as a final result.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class SdkResultCallback extends EmptyScanListener {
    final IdCardScanner v3Controller;
    final XScannerConfig config;
    final Activity activity;

    public SdkResultCallback(IdCardScanner v3, XScannerConfig config, Activity activity) {
        this.v3Controller = v3;
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void onFullResult(String correctedImg, boolean docScanCheck,
                              JSONObject customFieldsJson, JSONObject faceResults) {
        if (customFieldsJson != null) {
            // optString yields an empty string when "ref_id" is absent, and an empty value keeps
            // the current reference ID.
            String refId = customFieldsJson.optString("ref_id");
            this.config.setReferenceID(refId.isEmpty() ? this.config.getReferenceID() : refId);
            XenUtil.setScannerConfig(this.config);
        }
        try {
            // The document check is recorded only while the front side is not yet stored, for ID
            // type 1, and when the ID version check is nonzero.
            if (!this.v3Controller.state.isFrontStored()
                    && this.config.getIdType() == 1
                    && this.config.getCheckIDVersion() != 0) {
                this.v3Controller.metadata.put("OCRDocumentCheck", docScanCheck ? "true" : "false");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // faceResults is stored even when null, which replaces any earlier tempData.
        this.v3Controller.tempData = faceResults;
        this.v3Controller.handleCapturedImage(correctedImg, customFieldsJson, this.activity);
    }

    @Override
    public final void onError(String msg) {
        LoadingManager.dismiss();
        // The detail after "|" is appended to the scanner's log. parts[0] follows the "310-" failure text.
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.v3Controller.messages =
                    String.format("%s\n%s", this.v3Controller.messages, parts[1]);
        }
        this.v3Controller.pipeline.showError(
                String.format("%s\n%s", "310-Unable to process Scanning Results from SDKs.", parts[0]));
    }
}
