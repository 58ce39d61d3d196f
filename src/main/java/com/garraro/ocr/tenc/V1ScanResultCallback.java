/*
 * Handles the response to the upload sent by runFaceMatch and decides which side of the card it
 * filled. First it applies the reference ID and copies the check flags and warnings into the
 * session. The image is then offered to the front while the front is not stored, and otherwise to
 * the back while the back is not stored. An accepted side moves the session on to a back capture,
 * a front upload or a face upload. Any response that neither side accepts ends with the 307
 * capture error.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// Listener fired after a captured ID card image is submitted for scanning.
final class V1ScanResultCallback extends EmptyScanListener {

    final IdCardScanSession owner;
    final XScannerConfig config;
    final Activity activity;

    public V1ScanResultCallback(IdCardScanSession owner, XScannerConfig config, Activity activity) {
        this.owner = owner;
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void onFullResult(String base64, boolean valid, JSONObject responseJson, JSONObject errorJson) {
        if (responseJson != null) {
            String refID = responseJson.optString("ref_id");
            if (!refID.isEmpty()) {
                config.setReferenceID(refID);
                XenUtil.setScannerConfig(config);
            }

            // The similarity data is replaced on every response, even when errorJson is null.
            IdCardScanSession.setSimilarityJson(owner, errorJson);
            // The document type check applies only to a front not yet stored, ID type 1 and an
            // invalid result. Version 1 stops with a 4102 result and no payload. Version 2 records
            // 4102 only if no message exists and carries on. Other versions do nothing.
            if (!IdCardScanSession.getCaptureState(owner).isFrontStored() && config.getIdType() == 1 && !valid) {
                int version = config.getCheckIDVersion();
                if (version == 1) {
                    LoadingManager.dismiss();
                    IdCardScanSession.getHelper(owner).showBackPrompt();
                    IdCardScanSession.getCallback(owner).scanResults(null, "4102-The scanner detects a high probability of invalid document type detected.");
                    return;
                }

                if (version == 2 && IdCardScanSession.getErrorMessage(owner).isEmpty()) {
                    IdCardScanSession.setInvalidDocType(owner);
                }
            }

            try {
                // These flags are copied into debugData, where evaluateResult and
                // ResultCommitCallback later read them.
                if (responseJson.has("id_number_format_check")) {
                    IdCardScanSession.getResultJson(owner).put("id_number_format_check", responseJson.optBoolean("id_number_format_check"));
                }

                if (responseJson.has("detected_doc_type_check")) {
                    IdCardScanSession.getResultJson(owner).put("detected_doc_type_check", responseJson.optBoolean("detected_doc_type_check"));
                }
            } catch (JSONException e) { }

            if (config.isCheckOCRMaterial() || config.isCheckOCRLabel()) {
                JSONArray warnings = responseJson.optJSONArray("warn");
                // When material or label checking is on, any non-empty warn array sets the 418
                // tampered message, unless a message already exists.
                if (warnings != null && warnings.length() > 0 && IdCardScanSession.getErrorMessage(owner).isEmpty()) {
                    IdCardScanSession.setTamperedMessage(owner);
                }
            }

            if (!base64.isEmpty()) {
                // Only the jpeg and jpg data URI prefixes are removed, and any other prefix stays
                // in the string.
                String cleanBase64 = base64.replace("data:image/jpeg;base64,", "").replace("data:image/jpg;base64,", "");

                // The front is tried first. If processFront rejects the image, it is offered to
                // the back below.
                if (!IdCardScanSession.getCaptureState(owner).isFrontStored() && IdCardScanSession.checkFrontImage(owner, responseJson, cleanBase64)) {
                    IdCardScanSession.getCaptureState(owner).markFrontStored();
                    IdCardScanSession.getHelper(owner).showFrontImage((Bitmap) IdCardScanSession.getRefJson(owner).opt("idFrontImage"));
                    // With front/back scanning on, preview OCR goes straight to runFaceMatch.
                    // Otherwise the engine is reactivated and the flags are set for the back
                    // capture. With front-only scanning, the next step depends on isOtherCode.
                    if (config.isScanFrontBack()) {
                        LoadingManager.dismiss();
                        if (config.isUsePreviewOCR()) {
                            IdCardScanSession.runFaceCheckStatic(owner, activity);
                        } else {
                            owner.setEngineActive(true);
                            IdCardScanSession.getCaptureState(owner).markFrontDone();
                            IdCardScanSession.getCaptureState(owner).setFaceComparable(false);
                            owner.updateFlow(false);
                        }
                    } else if (!DeviceInfo.isOtherCode(config.getIdType())) {
                        IdCardScanSession.startLandmarkCheck(owner, activity);
                    } else {
                        IdCardScanSession.startFaceCheck(owner, activity);
                    }

                    // Returning here skips the 307 error at the end. The back branch's return does
                    // the same.
                    return;
                }

                if (!IdCardScanSession.getCaptureState(owner).isBackStored() && IdCardScanSession.checkBackImage(owner, responseJson, cleanBase64)) {
                    IdCardScanSession.getCaptureState(owner).markBackStored();
                    IdCardScanSession.getFrontHelper(owner).showBackImage((Bitmap) IdCardScanSession.getRefJson(owner).opt("idBackImage"));
                    if (!DeviceInfo.isOtherCode(config.getIdType())) {
                        IdCardScanSession.startDocCheck(owner, activity);
                    } else {
                        IdCardScanSession.runFaceCheck(owner, activity);
                    }

                    return;
                }
            }
        }

        // Reached when responseJson is null, base64 is empty, or neither side accepts the image,
        // including when both are already stored.
        LoadingManager.dismiss();
        IdCardScanSession.getFrontHelper(owner).showError(String.format("307-%s Image was not captured correctly. Please try again.", "ID Card"));
    }

    @Override
    public final void onError(String error) {
        LoadingManager.dismiss();

        String[] parts = error.split("\\|");
        String hostError;
        if (parts.length > 1) {
            IdCardScanSession.setDebugInfoLandmark(owner,
                    String.format("%s\n%s",
                            IdCardScanSession.getDebugInfo(owner),
                            parts[1]));
            hostError = parts[0];
        } else {
            hostError = parts[0];
        }

        // A failed upload shows 310 through the pipeline and does not advance the session.
        IdCardScanSession.getBackHelper(owner).showError(String.format("%s\n%s",
                "310-Unable to process Scanning Results from SDKs.", hostError));
    }
}
