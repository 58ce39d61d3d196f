/*
 * Receives landmark details read from an ID card for an IdCardScanner. The result JSON is kept as
 * the scanner's sessionData. In preview OCR mode it goes straight to the host callback and the
 * deployment is reported complete; otherwise the scanner's own finishScan runs. Failures are
 * reported with code 308 by either route.
 */
package com.garraro.ocr.tenc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONObject;

final class LandmarkCallback extends EmptyScanListener {
    final IdCardScanner v3Controller;
    final XScannerConfig config;

    public LandmarkCallback(IdCardScanner v3, XScannerConfig config) {
        this.v3Controller = v3;
        this.config = config;
    }

    @Override
    public final void onError(String msg) {
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.v3Controller.messages =
                    String.format("%s\n%s", this.v3Controller.messages, parts[1]);
        }
        // In preview mode the loading indicator is closed here. Any debug callback receives the
        // accumulated messages, and then the host gets the failure through scanCompleteDeployment
        // with false.
        if (this.config.isUsePreviewOCR()) {
            LoadingManager.dismiss();
            if (XenUtil.getDebugCallback() != null) {
                XenUtil.getDebugCallback().debugInformation(null, this.v3Controller.messages);
            }
            this.v3Controller.callback.scanCompleteDeployment(false,
                    "308-Unable to process Landmark Details from ID Card.\n" + parts[0]);
        } else {
            this.v3Controller.deliverResult(
                    "308-Unable to process Landmark Details from ID Card.\n" + parts[0]);
        }
    }

    @Override
    public final void onJsonEvent(JSONObject landmarkJson) {
        this.v3Controller.sessionData = landmarkJson;
        if (this.config.isUsePreviewOCR()) {
            LoadingManager.dismiss();
            this.v3Controller.callback.scanLandmarkInformation(landmarkJson);
            // The landmarks are passed before success is signalled, so the host already has the
            // data when scanCompleteDeployment(true, "") arrives.
            this.v3Controller.callback.scanCompleteDeployment(true, "");
        } else {
            this.v3Controller.finishScan();
        }
    }
}
