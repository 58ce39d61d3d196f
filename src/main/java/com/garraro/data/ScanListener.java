/*
 * Receives scan outcomes, with one method per shape of result. DataScanIdAccess reports failures
 * through onError as strings led by a numeric code and a hyphen, sometimes followed by
 * pipe-separated detail. It reports successes through onErrorFlag, onDocumentFlagResult, onResult,
 * onFullResult, onOcrComplete and onFrameResult. The other methods carry booleans with scores,
 * codes with JSON data, key-value pairs, hologram and license objects, and lifecycle events.
 */
package com.garraro.data;

import com.garraro.util.models.XenHologram;
import com.garraro.util.models.XenLicense;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ScanListener {
    void onArrayResult(String key, JSONArray values);

    void onBoolResult(boolean value);

    void onBoolScore(boolean passed, double score);

    void onCodeJsonResult(int code, JSONObject data);

    void onCodeResult(int code, JSONObject data);

    void onComplete();

    void onDocumentFlagResult(String image, boolean isVersion2, JSONObject ocrResult);

    void onDocumentResult(String image, JSONObject result, JSONObject details);

    void onErrorCodeJson(String message, int code, JSONObject data);

    void onError(String message);

    void onErrorDetail(String message, String detail);

    void onErrorFlag(String image, boolean isVersion2, JSONObject ocrResult);

    void onFinish();

    void onFlagChanged(int index, boolean flag);

    /**
     * uncropFlags is keyed by frame number starting at 1.
     */
    void onFrameResult(String image, boolean isVersion2, boolean hologramPassed, JSONObject ocrResult, HashMap<Integer, Boolean> uncropFlags);

    void onFullResult(String image, boolean isVersion2, JSONObject ocrResult, JSONObject similarity);

    void onHologramResult(XenHologram hologram, boolean passed);

    void onJsonError(JSONObject data);

    void onJsonEvent(JSONObject data);

    void onJsonDetails(JSONObject data);

    void onJsonExtra(JSONObject data);

    void onJsonHologramResult(JSONObject data, XenHologram hologram);

    void onJsonResult(JSONObject data);

    void onLicenseLoaded(XenLicense license);

    void onMessage(String message);

    void onOcrComplete(String refId, String image, JSONObject ocrResult, JSONObject checks);

    void onPairResult(String key, String value);

    void onResult(boolean success);

    void onResultWithCode(String message, int code, JSONObject data);

    void onScoreResult(boolean passed, double score);

    void onScoreMessageResult(boolean passed, double score, String message);

    void onStarted();

    void onToggle(boolean enabled);

    void onValue(String key, String value);
}
