/*
 * Handles the server's reply after the scan result is committed for an IdCardScanner. OCR fields
 * are merged into the scanner's metadata, face results are kept in tempData, and a returned
 * reference ID replaces the one in the shared config. Preview OCR mode then finishes the scan,
 * while other modes load the onboarding config. A failure delivers a 311 result.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanResultCallback extends EmptyScanListener {
    final IdCardScanner v3Controller;
    final XScannerConfig config;
    final Activity activity;

    public ScanResultCallback(IdCardScanner v3, XScannerConfig config, Activity activity) {
        this.v3Controller = v3;
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void onDocumentResult(String requestRefId, JSONObject ocrResults, JSONObject faceResults) {
        // An empty reference ID keeps the config's current one. A new one is written back through
        // XenUtil so that later reads see it.
        if (!requestRefId.isEmpty()) {
            this.config.setReferenceID(requestRefId);
            XenUtil.setScannerConfig(this.config);
        }
        try {
            // If merging throws, the assignment is skipped and metadata keeps its earlier content.
            this.v3Controller.metadata =
                    DeviceInfo.mergeJson(this.v3Controller.metadata, ocrResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty face result leaves any earlier tempData in place.
        if (faceResults != null && faceResults.length() > 0) {
            this.v3Controller.tempData = faceResults;
        }
        if (this.config.isUsePreviewOCR()) {
            LoadingManager.dismiss();
            this.v3Controller.finishScan();
        } else {
            this.v3Controller.loadOnBoardingConfig(this.activity);
        }
    }

    @Override
    public final void onError(String msg) {
        // Messages have the form "text|detail". The detail is appended to the scanner's log. parts[0] is always shown in the "311-" error.
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.v3Controller.messages =
                    String.format("%s\n%s", this.v3Controller.messages, parts[1]);
        }
        this.v3Controller.deliverResult("311-Unable to commit Scanner Result to Server.\n" + parts[0]);
    }
}
