/*
 * Implements every ScanListener method with an empty body, so an instance accepts all scan events
 * and drops them. It can be passed where a ScanListener is required but no events matter, or
 * subclassed to override only the callbacks of interest.
 */
package com.garraro.data;

import com.garraro.util.models.XenHologram;
import com.garraro.util.models.XenLicense;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Not abstract, so it can be instantiated directly as well as extended.
 */
public class EmptyScanListener implements ScanListener {
    @Override
    public void onArrayResult(String key, JSONArray values) {
    }

    @Override
    public void onBoolResult(boolean value) {
    }

    @Override
    public void onBoolScore(boolean passed, double score) {
    }

    @Override
    public void onCodeJsonResult(int code, JSONObject data) {
    }

    @Override
    public void onCodeResult(int code, JSONObject data) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onDocumentFlagResult(String image, boolean isVersion2, JSONObject ocrResult) {
    }

    @Override
    public void onDocumentResult(String image, JSONObject result, JSONObject details) {
    }

    @Override
    public void onErrorCodeJson(String message, int code, JSONObject data) {
    }

    /**
     * Errors are swallowed here too; every failure string DataScanIdAccess builds, from 419 to 601
     * codes, arrives here, so a subclass that needs failures must override this method.
     */
    @Override
    public void onError(String message) {
    }

    @Override
    public void onErrorDetail(String message, String detail) {
    }

    @Override
    public void onErrorFlag(String image, boolean isVersion2, JSONObject ocrResult) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFlagChanged(int index, boolean flag) {
    }

    /**
     * A subclass overriding this gets uncrop flags keyed from frame 1 and an ocr_result that may
     * already lack warn.
     */
    @Override
    public void onFrameResult(String image, boolean isVersion2, boolean hologramPassed, JSONObject ocrResult, HashMap<Integer, Boolean> uncropFlags) {
    }

    @Override
    public void onFullResult(String image, boolean isVersion2, JSONObject ocrResult, JSONObject similarity) {
    }

    @Override
    public void onHologramResult(XenHologram hologram, boolean passed) {
    }

    @Override
    public void onJsonError(JSONObject data) {
    }

    @Override
    public void onJsonEvent(JSONObject data) {
    }

    @Override
    public void onJsonDetails(JSONObject data) {
    }

    @Override
    public void onJsonExtra(JSONObject data) {
    }

    @Override
    public void onJsonHologramResult(JSONObject data, XenHologram hologram) {
    }

    @Override
    public void onJsonResult(JSONObject data) {
    }

    @Override
    public void onLicenseLoaded(XenLicense license) {
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Receives the trimmed ocr_result and a checks object whose values are all strings.
     */
    @Override
    public void onOcrComplete(String refId, String image, JSONObject ocrResult, JSONObject checks) {
    }

    @Override
    public void onPairResult(String key, String value) {
    }

    @Override
    public void onResult(boolean success) {
    }

    @Override
    public void onResultWithCode(String message, int code, JSONObject data) {
    }

    @Override
    public void onScoreResult(boolean passed, double score) {
    }

    @Override
    public void onScoreMessageResult(boolean passed, double score, String message) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onToggle(boolean enabled) {
    }

    @Override
    public void onValue(String key, String value) {
    }
}
