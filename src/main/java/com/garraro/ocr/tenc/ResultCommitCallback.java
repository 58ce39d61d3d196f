/*
 * Handles the outcome of the saveData commit started in IdCardScanSession.finishSession. onError
 * reports a 311 failure through the session. onErrorCodeJson merges the server's reference ID,
 * similarity data and check flags into the session, may set a warning message, and then always
 * finishes the scan through evaluateResult.
 */
package com.garraro.ocr.tenc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/// Listener fired after the final scanner results are committed to the server.
final class ResultCommitCallback extends EmptyScanListener {

    final IdCardScanSession owner;
    final XScannerConfig config;

    public ResultCommitCallback(IdCardScanSession owner, XScannerConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void onError(String error) {
        // Error text is split on the first pipe and later pieces are dropped. For "timeout|trace",
        // "trace" is appended to the debug info and "timeout" goes into the 311 message.
        String[] parts = error.split("\\|");
        String hostError;
        if (parts.length > 1) {
            IdCardScanSession.setDebugInfo(owner,
                    String.format("%s\n%s",
                            IdCardScanSession.getDebugInfo(owner),
                            parts[1]));
            hostError = parts[0];
        } else {
            hostError = parts[0];
        }

        IdCardScanSession.reportDebug(owner, String.format("%s\n%s",
                "311-Unable to commit Scanner Result to Server.", hostError));
    }

    @Override
    public final void onErrorCodeJson(String referenceID, int httpCode, JSONObject errorJson) {
        // An empty reference ID leaves the config's current ID in place.
        if (!referenceID.isEmpty()) {
            config.setReferenceID(referenceID);
            XenUtil.setScannerConfig(config);
        }

        // A non-empty error body replaces the similarity data. The two check flags in debugData
        // are then overwritten with the server's values, but only for keys that both objects
        // already contain.
        if (errorJson != null && errorJson.length() > 0) {
            IdCardScanSession.setSimilarityJson(owner, errorJson);

            try {
                if (IdCardScanSession.getResultJson(owner).has("id_number_format_check") && errorJson.has("id_number_format_check")) {
                    boolean correct = errorJson.optBoolean("id_number_format_check");
                    boolean current = IdCardScanSession.getResultJson(owner).optBoolean("id_number_format_check");
                    if (current != correct) {
                        IdCardScanSession.getResultJson(owner).put("id_number_format_check", correct);
                    }
                }

                if (IdCardScanSession.getResultJson(owner).has("detected_doc_type_check") && errorJson.has("detected_doc_type_check")) {
                    boolean correct = errorJson.optBoolean("detected_doc_type_check");
                    boolean current = IdCardScanSession.getDocumentResult(owner).optBoolean("detected_doc_type_check");
                    if (current != correct) {
                        IdCardScanSession.getAuditJson(owner).put("detected_doc_type_check", correct);
                    }
                }
            } catch (JSONException e) {
            }
        }

        // When material or label checking is on, code 111 sets the 418 tampered message and code
        // 112 sets the 420 labelled message. Either is written only if no message is set yet, so
        // an earlier message is kept.
        if ((config.isCheckOCRMaterial() || config.isCheckOCRLabel()) && httpCode == 111 && IdCardScanSession.getErrorMessage(owner).isEmpty()) {
            IdCardScanSession.setTamperedMessage(owner);
        } else if ((config.isCheckOCRMaterial() || config.isCheckOCRLabel()) && httpCode == 112 && IdCardScanSession.getPendingError(owner).isEmpty()) {
            IdCardScanSession.setLabelledMessage(owner);
        }

        IdCardScanSession.finishScan(owner);
    }
}
