/*
 * Turns JSON replies from the scan server into calls on a ScanListener. Each create method returns
 * an anonymous ResponseCallback that passes transport failures straight to listener.onError. On a
 * reply it either builds an error string led by a numeric code such as 419, 307, 601 or 418, or
 * pulls out the document image, a version flag set when document_version is 2, and ocr_result,
 * then calls the one listener method that fits that request. Failures while reading or rebuilding
 * JSON go to handleParseError from JsonErrorHandler instead of the listener. Several callbacks
 * remove keys from ocr_result in place before passing it on.
 */
package com.garraro.data;

import android.util.Log;

import com.garraro.util.XenUtil;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenLicense;

import java.util.HashMap;

import org.json.JSONObject;

public class DataScanIdAccess extends JsonErrorHandler {
    /**
     * The listener is handed to JsonErrorHandler, the superclass whose handleParseError the
     * callbacks below call on malformed or rejected replies.
     */
    public DataScanIdAccess(ServerResponseListener listener) {
        super(listener);
    }

    /**
     * The status and message keys are chosen on each reply from XenUtil.getNetworkConfig, so an
     * API version change also affects callbacks created earlier. "/v2", in any letter case, reads
     * error_code and error_message; any other version reads status and message. A success is
     * reported through onErrorFlag with document_image.
     */
    public ResponseCallback createApiVersionCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                XNetworkConfig networkConfig = XenUtil.getNetworkConfig();
                String statusKey;
                if (networkConfig.getApiVersion().equalsIgnoreCase("/v2")) {
                    statusKey = "error_code";
                } else {
                    statusKey = "status";
                }

                // A missing status key reads as 0, the success value, so replies without it fall
                // through to the result path.
                int status = response.optInt(statusKey, 0);
                String messageKey;
                if (networkConfig.getApiVersion().equalsIgnoreCase("/v2")) {
                    messageKey = "error_message";
                } else {
                    messageKey = "message";
                }

                String message = response.optString(messageKey);
                // Both parts are needed for an error: status 5 with an empty message is still
                // treated as a success, and so is message "bad scan" with status 0.
                if (status != 0 && !message.isEmpty()) {
                    // For example, message "blurred" becomes "419-blurred".
                    String error = String.format("419-%s", message);
                    listener.onError(error);
                } else {
                    JSONObject ocrResult = response.optJSONObject("ocr_result");
                    String documentImage = response.optString("document_image");
                    boolean isVersion2;
                    // Only the number 2 sets the flag; a missing document_version defaults to 0
                    // and gives false.
                    if (response.optInt("document_version", 0) == 2) {
                        isVersion2 = true;
                    } else {
                        isVersion2 = false;
                    }

                    listener.onErrorFlag(documentImage, isVersion2, ocrResult);
                }

            }
        };
    }

    /**
     * Uses the same error test as the version-aware callback but always reads the status and
     * message keys; a success hands document_avatar_image to onDocumentFlagResult.
     */
    public ResponseCallback createAvatarCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                if (response.optInt("status", 0) != 0 && !response.optString("message").isEmpty()) {
                    String error = String.format("419-%s", response.optString("message"));
                    listener.onError(error);
                } else {
                    JSONObject ocrResult = response.optJSONObject("ocr_result");
                    String avatarImage = response.optString("document_avatar_image");
                    boolean isVersion2;
                    if (response.optInt("document_version", 0) == 2) {
                        isVersion2 = true;
                    } else {
                        isVersion2 = false;
                    }

                    listener.onDocumentFlagResult(avatarImage, isVersion2, ocrResult);
                }

            }
        };
    }

    public ResponseCallback createBasicCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                // optInt without a default returns 0 for a missing key, so a reply without status
                // is rejected like any value other than 200; the listener then hears nothing
                // directly and only handleParseError runs.
                if (response.optInt("status") != 200) {
                    DataScanIdAccess.this.handleParseError(request, new Exception("Status is not 200"), response);
                    return;
                }

                listener.onResult(true);
            }
        };
    }

    /**
     * Status 4000 gives a 419 error, and any non-empty error_code or error_message gives a 307
     * error. Otherwise the similarity values are lifted out of ocr_result and sent with it to
     * onFullResult.
     */
    public ResponseCallback createNameSimilarityCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                // Starts true and is cleared below, so it ends true only when document_version is
                // 2, as in the other callbacks.
                boolean isVersion2 = true;
                // Checked before error_code, so a 4000 reply that also carries error fields is
                // reported with the 419 code and the message field.
                if (response.optInt("status") == 4000) {
                    String error = String.format("419-%s", response.optString("message"));
                    listener.onError(error);
                } else if (!response.optString("error_code").isEmpty() || !response.optString("error_message").isEmpty()) {
                    // Keeps only the "307" code of the template and appends the server's message
                    String error = "307-%s Image was not captured correctly. Please try again.".split("-")[0] + "-"
                            + response.optString("error_message");
                    // With error_message "glare" the listener gets "307-glare"; if only error_code
                    // is set, the result is just "307-".
                    listener.onError(error);
                } else {
                    JSONObject ocrResult = response.optJSONObject("ocr_result");
                    String documentImage = response.optString("document_image");
                    if (response.optInt("document_version", 0) != 2) {
                        isVersion2 = false;
                    }

                    // Similarity values are moved out of the OCR result into their own object
                    JSONObject similarity = new JSONObject();
                    // Nothing moves unless name_similarity_status is present; without it,
                    // similarity stays empty and every score and status key stays in ocr_result.
                    if (ocrResult != null && ocrResult.has("name_similarity_status")) {
                        try {
                            // The type checks decide what moves. org.json parses a whole number
                            // such as 1 as an Integer, so a score of 1 fails instanceof Double and
                            // stays in ocr_result, while 0.87 moves. Likewise, a status sent as
                            // the string "true" fails the instanceof Boolean checks.
                            if (ocrResult.has("name_similarity_score") && ocrResult.get("name_similarity_score") instanceof Double) {
                                similarity.put("name_similarity_score", ocrResult.optDouble("name_similarity_score"));
                                ocrResult.remove("name_similarity_score");
                            }

                            if (ocrResult.has("name_similarity_status") && ocrResult.get("name_similarity_status") instanceof Boolean) {
                                similarity.put("name_similarity_status", ocrResult.optBoolean("name_similarity_status"));
                                ocrResult.remove("name_similarity_status");
                            }

                            if (ocrResult.has("document_number_similarity_score") && ocrResult.get("document_number_similarity_score") instanceof Double) {
                                similarity.put("document_number_similarity_score", ocrResult.optDouble("document_number_similarity_score"));
                                ocrResult.remove("document_number_similarity_score");
                            }

                            if (ocrResult.has("document_number_similarity_status") && ocrResult.get("document_number_similarity_status") instanceof Boolean) {
                                similarity.put("document_number_similarity_status", ocrResult.optBoolean("document_number_similarity_status"));
                                ocrResult.remove("document_number_similarity_status");
                            }

                            if (ocrResult.has("frontback_document_number_similarity_score") && ocrResult.get("frontback_document_number_similarity_score") instanceof Double) {
                                similarity.put("frontback_document_number_similarity_score", ocrResult.optDouble("frontback_document_number_similarity_score"));
                                ocrResult.remove("frontback_document_number_similarity_score");
                            }

                            if (ocrResult.has("frontback_number_similarity_status") && ocrResult.get("frontback_number_similarity_status") instanceof Boolean) {
                                similarity.put("frontback_number_similarity_status", ocrResult.optBoolean("frontback_number_similarity_status"));
                                ocrResult.remove("frontback_number_similarity_status");
                            }
                        } catch (Exception e) {
                            // An exception ends the callback here, so onFullResult is not called,
                            // and values already moved leave ocr_result altered.
                            DataScanIdAccess.this.handleParseError(request, e, response);
                            return;
                        }
                    }

                    // ocrResult is passed as-is, so the listener can receive null together with an
                    // empty similarity object.
                    listener.onFullResult(documentImage, isVersion2, ocrResult, similarity);
                }

            }
        };
    }

    /**
     * Has no error branch: every reply reaches onOcrComplete unless building the checks fails.
     * Checks maps display names to text taken from top-level reply fields, and ref_id is handed
     * over separately after being stripped from ocr_result along with labelCheck and warn.
     */
    public ResponseCallback createOcrCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                String documentImage = response.optString("document_image");
                boolean isVersion2;
                if (response.optInt("document_version", 0) == 2) {
                    isVersion2 = true;
                } else {
                    isVersion2 = false;
                }

                JSONObject checks = new JSONObject();

                try {
                    // Stored as the strings "true" and "false", like the other entries, which
                    // optString turns into text; for example, a boolean ocr_swap_status of true
                    // becomes "true".
                    checks.put("OCRDocumentCheck", isVersion2 ? "true" : "false");
                    // Each entry is added only when its key exists, so the listener sees a check
                    // key exactly when the server sent it.
                    if (response.has("id_number_format")) {
                        checks.put("OCRIDNumberFormat", response.optString("id_number_format"));
                    }

                    if (response.has("ocr_swap_status")) {
                        checks.put("HologramOCRSwap", response.optString("ocr_swap_status"));
                    }

                    if (response.has("fr_swap_status")) {
                        checks.put("HologramOCRFacialSwap", response.optString("fr_swap_status"));
                    }

                    if (response.has("material_check_status")) {
                        checks.put("OCRMaterial", response.optString("material_check_status"));
                    }

                    if (response.has("label_check_status")) {
                        checks.put("OCRLabelCheck", response.optString("label_check_status"));
                    }
                } catch (Exception e) {
                    // Returning here happens before ocr_result is read, so the listener is not
                    // called.
                    DataScanIdAccess.this.handleParseError(request, e, response);
                    return;
                }

                JSONObject ocrResult = response.optJSONObject("ocr_result");
                // Stays empty when ocr_result is missing; optString also yields an empty string
                // when ref_id is absent.
                String refId = "";
                if (ocrResult != null) {
                    refId = ocrResult.optString("ref_id");
                    ocrResult.remove("ref_id");
                    ocrResult.remove("labelCheck");
                    ocrResult.remove("warn");
                }

                listener.onOcrComplete(refId, documentImage, ocrResult, checks);
            }
        };
    }

    /**
     * config decides which tamper checks can fail the scan, license gives the frame count and
     * whether hologram checking applies, and hologramMode picks how hologram_result is read.
     */
    public ResponseCallback createScanCallback(final ScanListener listener, final XScannerConfig config, final XenLicense license, final int hologramMode) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                String documentImage = response.optString("document_image");
                boolean isVersion2 = false;
                if (response.optInt("document_version", 0) == 2) {
                    isVersion2 = true;
                }

                JSONObject ocrResult = response.optJSONObject("ocr_result");
                if (ocrResult == null) {
                    // The first placeholder is filled with an empty string, so the detail begins
                    // with a line break; the "\\n" escape puts a backslash and an n into the text
                    // rather than a second line break.
                    String detail = String.format("%s\nscannerUploadListener: Server Response does not contain ocr_result param.\\nJSON Response Value => %s", "", response);
                    Log.w("DataScanIDAccess", detail);
                    // The pipe separates the coded message from the detail: "601-Scanner produces
                    // null OCR Results|" followed by the detail text.
                    String error = String.format("%s|%s", "601-Scanner produces null OCR Results", detail);
                    listener.onError(error);
                } else {
                    // A string labelCheck skips the tamper checks; a boolean or 0/1 value is evaluated
                    if (ocrResult.has("labelCheck") && !(ocrResult.opt("labelCheck") instanceof String)) {
                        boolean labelPassed;
                        // optBoolean does not turn numbers into booleans, so a numeric labelCheck
                        // reaches the optInt test: 1 passes, while 0, any other number, and false
                        // all fail.
                        if (ocrResult.optBoolean("labelCheck", false)) {
                            labelPassed = true;
                        } else if (ocrResult.optInt("labelCheck") == 1) {
                            labelPassed = true;
                        } else {
                            labelPassed = false;
                        }

                        String tamperedError = "418-Scanner report high probability of tampered MyKad being detected.";
                        // The 501 text serves as the marker for "no tamper error found" and is
                        // compared against below, so changing one copy of the string without the
                        // other would make every labelled scan report an error.
                        String error = "501-Fail Response by Server. Refer to Debug Logs.";
                        // A failed label matters only when the config asks for label checking.
                        if (config.isCheckOCRLabel() && !labelPassed) {
                            error = "418-Scanner report high probability of tampered MyKad being detected.";
                        }

                        String warning = ocrResult.optString("warn");
                        // When material checking is on, any non-empty warn fails the scan,
                        // whatever the label result.
                        if (config.isCheckOCRMaterial() && !warning.isEmpty()) {
                            error = tamperedError;
                        }

                        // warn is removed only on this path; when labelCheck is absent or a
                        // string, warn stays in the ocr_result passed on.
                        ocrResult.remove("warn");
                        if (!error.equalsIgnoreCase("501-Fail Response by Server. Refer to Debug Logs.")) {
                            // The error has three pipe-separated parts: the 418 message, the warn
                            // text, and ocr_result as JSON without warn.
                            String message = String.format("%s|%s|%s", error, warning, ocrResult);
                            listener.onError(message);
                            return;
                        }
                    }

                    HashMap<Integer, Boolean> uncropFlags = new HashMap<>();

                    int frame = 0;
                    // With getMaxMultiframe() of 3, the map gets keys 1, 2 and 3 from uncrop_1 to
                    // uncrop_3, each false when missing; a limit of 0 or less leaves the map
                    // empty.
                    while (frame < license.getMaxMultiframe()) {
                        ++frame;
                        uncropFlags.put(frame, response.optBoolean("uncrop_" + frame));
                    }

                    boolean hologramPassed = false;
                    // All three conditions must hold; otherwise hologramPassed stays false, which
                    // the listener cannot tell apart from a failed hologram.
                    if (config.isCheckHologram() && license.isHologramStatus() && response.has("hologram_result")) {
                        try {
                            // Mode 1 expects hologram_result as an object and reads
                            // overall_label_status; getJSONObject throws when it is not an object,
                            // which ends the callback through handleParseError. Mode 2 reads a
                            // boolean directly, and any other mode leaves the result false.
                            if (hologramMode == 1) {
                                hologramPassed = response.getJSONObject("hologram_result").optBoolean("overall_label_status", false);
                            } else if (hologramMode == 2) {
                                hologramPassed = response.optBoolean("hologram_result", false);
                            }
                        } catch (Exception e) {
                            DataScanIdAccess.this.handleParseError(request, e, response);
                            return;
                        }
                    }

                    listener.onFrameResult(documentImage, isVersion2, hologramPassed, ocrResult, uncropFlags);
                }
            }
        };
    }
}
