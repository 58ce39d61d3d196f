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
            IdCardScanner.setImageToken(this.v3Controller,
                    String.format("%s\n%s", IdCardScanner.getImageToken(this.v3Controller), parts[1]));
        }
        // With preview OCR, the "308-" error ends the deployment through
        // scanCompleteDeployment(false, ...). Before that, the device ID value goes to the debug
        // callback if one is set. Otherwise the error is only shown as a message.
        if (this.config.isUsePreviewOCR()) {
            LoadingManager.dismiss();
            if (XenUtil.getDebugCallback() != null) {
                XenUtil.getDebugCallback().debugInformation(null, IdCardScanner.getDeviceId(this.v3Controller));
            }
            IdCardScanner.getScanCallback(this.v3Controller).scanCompleteDeployment(false,
                    "308-Unable to process Landmark Details from ID Card.\n" + parts[0]);
        } else {
            IdCardScanner.showMessage(this.v3Controller,
                    "308-Unable to process Landmark Details from ID Card.\n" + parts[0]);
        }
    }

    @Override
    public final void onJsonEvent(JSONObject landmarkJson) {
        // Landmark results are stored before either branch. With preview OCR, the JSON is
        // delivered first and then completion with true and an empty message; otherwise the scan
        // finishes.
        IdCardScanner.setLandmarkResults(this.v3Controller, landmarkJson);
        if (this.config.isUsePreviewOCR()) {
            LoadingManager.dismiss();
            IdCardScanner.getCallback(this.v3Controller).scanLandmarkInformation(landmarkJson);
            IdCardScanner.getCallbackRef(this.v3Controller).scanCompleteDeployment(true, "");
        } else {
            IdCardScanner.finishScanStatic(this.v3Controller);
        }
    }
}
