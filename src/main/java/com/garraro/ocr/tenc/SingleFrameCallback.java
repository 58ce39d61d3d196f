/*
 * Receives the single-frame OCR outcome for an IdCardScanner. The OCR material and label flags
 * captured at construction are written back into the shared config on both success and failure. On
 * success the best image becomes the reference ID, two OCR fields are copied into metadata, and
 * the image path with its metadata goes to handleCapturedImage. A failure is shown through the
 * pipeline with code 603.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class SingleFrameCallback extends EmptyScanListener {
    final IdCardScanner v3Controller;
    final XScannerConfig config;
    /**
     * These values are restored into the config whichever way the scan ends.
     */
    final boolean checkOCRMaterial;
    final boolean checkOCRLabel;
    final Activity activity;

    public SingleFrameCallback(IdCardScanner v3, XScannerConfig config, boolean checkOCRMaterial,
                        boolean checkOCRLabel, Activity activity) {
        this.v3Controller = v3;
        this.config = config;
        this.checkOCRMaterial = checkOCRMaterial;
        this.checkOCRLabel = checkOCRLabel;
        this.activity = activity;
    }

    @Override
    public final void onOcrComplete(String bestImage, String bestImagePath, JSONObject metaJson, JSONObject ocrJson) {
        this.config.setCheckOCRMaterial(this.checkOCRMaterial);
        this.config.setCheckOCRLabel(this.checkOCRLabel);
        this.config.setReferenceID(bestImage);
        XenUtil.setScannerConfig(this.config);
        try {
            // optString gives an empty string for a missing field, so "OCRIDNumberFormat" is put
            // even when it is absent. The document check is copied only when the ID version check
            // is nonzero.
            this.v3Controller.metadata.put("OCRIDNumberFormat", ocrJson.optString("OCRIDNumberFormat"));
            if (this.config.getCheckIDVersion() != 0) {
                this.v3Controller.metadata.put("OCRDocumentCheck", ocrJson.optString("OCRDocumentCheck"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.v3Controller.handleCapturedImage(bestImagePath, metaJson, this.activity);
    }

    @Override
    public final void onError(String msg) {
        LoadingManager.dismiss();
        this.config.setCheckOCRMaterial(this.checkOCRMaterial);
        this.config.setCheckOCRLabel(this.checkOCRLabel);
        // The detail after "|" is appended to the scanner's log. parts[0] follows the
        // "603-" failure text.
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.v3Controller.messages =
                    String.format("%s\n%s", this.v3Controller.messages, parts[1]);
        }
        this.v3Controller.pipeline.showError("603-Singleframe Scanner Fail\n" + parts[0]);
    }
}
