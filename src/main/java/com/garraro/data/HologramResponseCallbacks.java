/*
 * Turns server JSON replies into ScanListener calls: each factory returns an anonymous
 * ResponseCallback whose onResponse picks fields out of the reply, and whose onError passes the
 * message through unchanged. Replies that cannot be read go to handleParseError, inherited from
 * JsonErrorHandler, which was built with the ServerResponseListener handed to the constructor. The
 * hologram and document-version callbacks read "StringValue" in the same order before looking at
 * the hologram body. A value of "skip" ends early with no data, "false" becomes a 408 error, and
 * any other StringValue that is present becomes a 409 parse error. Label results in both go
 * through parseHologram.
 */
package com.garraro.data;

import android.util.Log;

import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenHologram;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class HologramResponseCallbacks extends JsonErrorHandler {
    public HologramResponseCallbacks(ServerResponseListener listener) {
        super(listener);
    }

    public ResponseCallback createDetailCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                // optJSONObject returns null when "detail" is missing or is not an object, so
                // onJsonExtra can receive null.
                JSONObject result = response.optJSONObject("detail");
                listener.onJsonExtra(result);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        };
    }

    public ResponseCallback createLandmarkCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                // "total_landmark" wins whenever the key exists; "overall_Score" is read only when
                // it is absent. If "total_landmark" exists but is not an object, result is null
                // and there is no fallback.
                JSONObject result = response.optJSONObject(!response.has("total_landmark") ? "overall_Score" : "total_landmark");
                if (result == null) {
                    handleParseError(request, new JSONException("No landmark result object"), response);
                    return;
                }
                try {
                    // The top-level "landmark" object is copied into result, with an empty object
                    // when it is missing, so onJsonEvent always sees a "landmark" key.
                    JSONObject tmpLandmark = response.optJSONObject("landmark");
                    result.put("landmark", tmpLandmark == null ? new JSONObject() : tmpLandmark);
                } catch (JSONException e) {
                    listener.onError(String.valueOf(e));
                }
                listener.onJsonEvent(result);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        };
    }

    /**
     * Returns null for null input. Otherwise Gson maps the JSON into a XenHologram, and the raw
     * label keys are laid over it. Each pass flag is set from the raw key only when Gson left it
     * false, so a mapped true is kept. For example, a mapped false with "label_name_pass": true
     * becomes true, while a missing key gives optBoolean false and it stays false. A missing
     * percentage key gives optDouble NaN. The score keeps Gson's value when its key is absent.
     * Malformed JSON makes Gson throw JsonSyntaxException.
     */
    private XenHologram parseHologram(JSONObject result) throws JsonSyntaxException {
        if (result != null) {
            XenHologram tmpHologram = new Gson().fromJson(result.toString(), XenHologram.class);
            if (tmpHologram != null) {
                tmpHologram.setLabelOverallPercent(result.optDouble("overall_label_score_percentage"));
                tmpHologram.setLabelOverallScore(result.has("overall_label_score") ?
                        result.optInt("overall_label_score") : tmpHologram.getLabelOverallScore());
                if (!tmpHologram.isLabelOverallPass()) {
                    tmpHologram.setLabelOverallPass(result.optBoolean("overall_label_status"));
                }
                if (!tmpHologram.isLabelLongICPass()) {
                    tmpHologram.setLabelLongICPass(result.optBoolean("label_full_ic_number_pass"));
                }
                if (!tmpHologram.isLabelNamePass()) {
                    tmpHologram.setLabelNamePass(result.optBoolean("label_name_pass"));
                }
                if (!tmpHologram.isLabelGhostPass()) {
                    tmpHologram.setLabelGhostPass(result.optBoolean("label_ghost_pass"));
                }
            }
            return tmpHologram;
        } else {
            return null;
        }
    }

    public ResponseCallback createHologramCallback(
            final ScanListener listener,
            final XScannerConfig config
    ) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                // A missing "status" defaults to -1, which matches none of the codes below, so the
                // reply goes on to normal parsing.
                int responseCode = response.optInt("status", -1);
                // A status code is rejected only when its matching config check is on. For
                // example, status 111 with the material check off falls through and is parsed like
                // any other reply.
                if ((config.isCheckHoloSwap() || config.isCheckHoloFRSwap()) &&
                        (responseCode == 108 || responseCode == 110)) {
                    listener.onError("406-Hologram Server have detected possible different MyKad submitted for this Session.");
                    return;
                } else if (config.isCheckHoloMaterial() && responseCode == 111) {
                    listener.onError("418-Scanner report high probability of tampered MyKad being detected.");
                    return;
                } else if (config.isCheckHoloLabel() && responseCode == 112) {
                    listener.onError("420-Scanner report high probability of labelled MyKad being detected.");
                    return;
                }
                // optString gives "" when the key is missing, and removing double quotes lets a
                // quoted "\"skip\"" match the comparisons below.
                String version = response.optString("StringValue").replaceAll("\"", "");
                boolean forceAwait = version.equalsIgnoreCase("false");
                if (version.equalsIgnoreCase("skip")) {
                    listener.onHologramResult(null, true);
                    return;
                } else if (forceAwait) {
                    listener.onError("408-Hologram Server Session Expired.");
                    return;
                }

                // Reached only when StringValue is present but is neither "skip" nor "false"; an
                // empty or missing value passes on.
                if (response.has("StringValue")) {
                    handleParseError(request, new Exception("409-Hologram Server Produce Unknown Error."), response);
                    return;
                }
                XenHologram hologramData = null;
                JSONObject result;
                try {
                    // When "label_result" is present its parsed hologram is delivered. This can be
                    // null if Gson maps the object to null.
                    result = response.optJSONObject("label_result");
                    hologramData = parseHologram(result);
                } catch (Exception e) {
                    handleParseError(request, e, response);
                    return;
                }
                if (result != null) {
                    listener.onHologramResult(hologramData, false);
                    return;
                }
                // Without label_result, the whole reply is mapped only when
                // "distance_score_normalised" exists; otherwise null is delivered.
                try {
                    if (response.has("distance_score_normalised")) {
                        hologramData = new Gson().fromJson(response.toString(), XenHologram.class);
                    }
                } catch (Exception e) {
                    handleParseError(request, e, response);
                    return;
                }
                listener.onHologramResult(hologramData, false);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        };
    }

    public ResponseCallback createDocumentVersionCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                String version = response.optString("StringValue").replaceAll("\"", "");
                boolean forceAwait = version.equalsIgnoreCase("false");
                // result collects string flags for onJsonHologramResult; in the skip branch every
                // check is reported as "NA" and the document version as "false".
                JSONObject result = new JSONObject();
                if (version.equalsIgnoreCase("skip")) {
                    try {
                        result.put("HologramDocumentVersion", "false");
                        result.put("HologramSwap", "NA");
                        result.put("HologramFacialSwap", "NA");
                        result.put("HologramMaterial", "NA");
                        result.put("HologramLabelCheck", "NA");
                    } catch (Exception e) {
                        handleParseError(request, e, response);
                        return;
                    }
                    listener.onJsonHologramResult(result, null);
                    return;
                } else if (forceAwait) {
                    listener.onError("408-Hologram Server Session Expired.");
                    return;
                }

                if (response.has("StringValue")) {
                    handleParseError(request, new Exception("409-Hologram Server Produce Unknown Error."), response);
                    return;
                }
                XenHologram hologramData = null;
                try {
                    // The document version is "true" once a normal body is reached. Each check
                    // status is copied only when the server sent its key, so absent checks are
                    // simply left out.
                    result.put("HologramDocumentVersion", "true");
                    if (response.has("ocr_swap_status")) {
                        result.put("HologramSwap", response.optString("ocr_swap_status"));
                    }
                    if (response.has("fr_swap_status")) {
                        result.put("HologramFacialSwap", response.optString("fr_swap_status"));
                    }
                    if (response.has("material_check_status")) {
                        result.put("HologramMaterial", response.optString("material_check_status"));
                    }
                    if (response.has("label_check_status")) {
                        result.put("HologramLabelCheck", response.optString("label_check_status"));
                    }

                    JSONObject labelResult = response.optJSONObject("label_result");
                    // parseHologram returns null when "label_result" is missing, so the second
                    // argument to onJsonHologramResult may be null.
                    hologramData = parseHologram(labelResult);
                }
                catch (Exception e) {
                    handleParseError(request, e, response);
                    return;
                }
                listener.onJsonHologramResult(result, hologramData);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        };
    }

    public ResponseCallback createVersionCheckCallback(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject response) {
                // A missing "doc_type" defaults to 0 and is treated as unknown. Any other value
                // maps to a boolean: 2 gives true, and 1 or 3 give false.
                int responseCode = response.optInt("doc_type", 0);
                if (responseCode == 0) {
                    // The full reply is written to the debug log before the 411 error is raised.
                    Log.d("DataMetaIDAccess", "processUploadVersionCheckRequest: UploadVersionCheck Response => " + response);
                    listener.onError("411-MyKad Type shown as unknown. Refer to Logs for further details.");
                    return;
                }

                listener.onBoolResult(responseCode == 2);
            }

            @Override
            public void onError(String errorMessage) {
                listener.onError(errorMessage);
            }
        };
    }
}
