/*
 * Static entry points that start the V1, V3 and queue ID card scanners. Each deploy method checks
 * that the given activity class extends the matching scanner activity and that the license allows
 * scanning. If either check fails, it reports a 400 or 401 failure and stops. Otherwise it fills
 * in an onboarding ID if the shared config lacks one, turns multi-frame checking off, stores the
 * config in XenUtil, creates the scanner object with the host callback and starts the activity.
 * The complete methods skip those checks and start a flow with the supplied JSON.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.content.Intent;

import com.garraro.ocr.tenc.activity.XOCRTencQueueScannerActivity;
import com.garraro.ocr.tenc.activity.v1.XOCRTencScannerV1Activity;
import com.garraro.ocr.tenc.activity.v3.XOCRTencScannerV3Activity;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroScannerCallback;
import com.garraro.util.listener.GarraroScannerQueueCallback;
import com.garraro.util.models.XScannerConfig;

import java.util.Date;

import org.json.JSONObject;

/**
 * XenOCRTenc
 * ──────────
 * Public entry-point for the OCR SDK.
 * All scanner deployment is done through the static methods in this class.
 *
 * Supported scanner versions:
 *  · V1  — {@link XOCRTencScannerV1Activity}
 *  · V3  — {@link XOCRTencScannerV3Activity}
 *  · Queue — {@link XOCRTencQueueScannerActivity}
 */
public class XenOCRTenc {

    // =========================================================================
    // V3 SCANNER
    // =========================================================================

    /**
     * Deploy the V3 ID Card Scanner using a pre-built {@link XScannerConfig}.
     */
    public static void deployScannerV3(XScannerConfig config, Activity activity,
                                       Class cls, GarraroScannerCallback callback) {
        // The config is stored before the checks in the overload it calls, so it stays in XenUtil
        // even when deployment is refused.
        XenUtil.setScannerConfig(config);
        deployScannerV3(activity, cls, callback);
    }

    /**
     * Deploy the V3 ID Card Scanner using the previously set {@link XScannerConfig}
     * in {@link XenUtil}.
     */
    public static void deployScannerV3(Activity activity, Class cls,
                                       GarraroScannerCallback callback) {
        // isAssignableFrom accepts the V3 activity itself or any subclass. A different class gets
        // a 400 result with null data, and nothing else changes.
        if (!XOCRTencScannerV3Activity.class.isAssignableFrom(cls)) {
            callback.scanResults(null, String.format("400-Inputted Class is not Instance of %s.",
                    "XOCRTencScannerV3Activity"));
            return;
        }
        // A new LicenseManager is built on each call, and the license's scanner status decides
        // access. Without that status the callback gets a 401 result.
        if (!LicenseManager.create(activity).getLicense().isScannerStatus()) {
            callback.scanResults(null, String.format(
                    "401-No Access Granted to %s. Please contact Examplecorp Admin.", "ID Scanner Feature"));
            return;
        }
        XScannerConfig config = XenUtil.getScannerConfig();
        // An onboarding ID set earlier is kept, so repeated deployments with the same config share
        // it.
        if (config.getOnBoardingID().isEmpty()) {
            // The new ID is the md5Base64 of twelve random alphanumeric characters followed by the
            // current date formatted as "yyyy-MM-dd HH:mm:ss".
            String onboardingId = DeviceInfo.md5Base64(
                    DeviceInfo.randomAlphanumeric(12) + DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // Backslashes and slashes are stripped from the encoded value; for example, "a/b\c"
            // becomes "abc".
            onboardingId = onboardingId.replace("\\", "").replace("/", "");
            config.setOnBoardingID(onboardingId);
        }
        // Multi-frame checking is turned off on every deployment, whatever the caller's config
        // asked for.
        config.setCheckMultiFrame(false);
        // Writes the updated config back before the scanner object is created and the activity is
        // launched.
        XenUtil.setScannerConfig(config);
        IdCardScanner.create(activity, callback);
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Stores the given config and completes a V3 deployment with the supplied JSON.
     */
    public static void completeScanV3Deployment(XScannerConfig config, JSONObject json,
                                                Activity activity,
                                                GarraroScannerCallback callback) {
        // Stores the config and then delegates. No class or license check is made on this path.
        XenUtil.setScannerConfig(config);
        completeScanV3Deployment(json, activity, callback);
    }

    /** Complete a V3 deployment using the supplied JSON. */
    public static void completeScanV3Deployment(JSONObject json, Activity activity,
                                                GarraroScannerCallback callback) {
        // A scanner is created with the callback on each call. The JSON becomes its tempData
        // before startPreviewScan is called.
        IdCardScanner v3 = IdCardScanner.create(activity, callback);
        v3.tempData = json;
        v3.startPreviewScan(activity);
    }

    // =========================================================================
    // V1 SCANNER
    // =========================================================================

    /** Deploy the V1 scanner using a pre-built {@link XScannerConfig}. */
    public static void deployScannerV1(XScannerConfig config, Activity activity,
                                       Class cls, GarraroScannerCallback callback) {
        // As with V3, the config is saved even if the deployment is later refused.
        XenUtil.setScannerConfig(config);
        deployScannerV1(activity, cls, callback);
    }

    /** Deploy the V1 scanner using config from XenUtil. */
    public static void deployScannerV1(Activity activity, Class cls,
                                       GarraroScannerCallback callback) {
        // V1 repeats the V3 checks against XOCRTencScannerV1Activity and answers through the same
        // scanResults callback.
        if (!XOCRTencScannerV1Activity.class.isAssignableFrom(cls)) {
            callback.scanResults(null, String.format("400-Inputted Class is not Instance of %s.",
                    "XOCRTencScannerV1Activity"));
            return;
        }
        if (!LicenseManager.create(activity).getLicense().isScannerStatus()) {
            callback.scanResults(null, String.format(
                    "401-No Access Granted to %s. Please contact Examplecorp Admin.", "ID Scanner Feature"));
            return;
        }
        XScannerConfig config = XenUtil.getScannerConfig();
        // Onboarding ID generation and the multi-frame override match the V3 path.
        if (config.getOnBoardingID().isEmpty()) {
            String onboardingId = DeviceInfo.md5Base64(
                    DeviceInfo.randomAlphanumeric(12) + DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            onboardingId = onboardingId.replace("\\", "").replace("/", "");
            config.setOnBoardingID(onboardingId);
        }
        config.setCheckMultiFrame(false);
        XenUtil.setScannerConfig(config);
        // V1 uses IdCardScanSession instead of IdCardScanner, and the activity starts after the
        // session is created.
        IdCardScanSession.create(activity, callback);
        activity.startActivity(new Intent(activity, cls));
    }

    /** Complete a V1 deployment using externally supplied JSON. */
    public static void completeScanV1Deployment(XScannerConfig config, JSONObject json,
                                                Activity activity,
                                                GarraroScannerCallback callback) {
        XenUtil.setScannerConfig(config);
        completeScanV1Deployment(json, activity, callback);
    }

    /** Complete a V1 deployment using the supplied JSON. */
    public static void completeScanV1Deployment(JSONObject json, Activity activity,
                                                GarraroScannerCallback callback) {
        // The supplied JSON is handed to the session as similarity data before the landmark scan
        // begins.
        IdCardScanSession v1 = IdCardScanSession.create(activity, callback);
        IdCardScanSession.setSimilarityJson(v1, json);
        v1.startLandmarkScan(activity);
    }

    // =========================================================================
    // QUEUE SCANNER
    // =========================================================================

    /**
     * Deploy the Queue Scanner using a pre-built {@link XScannerConfig}.
     */
    public static void deployScannerQueue(XScannerConfig config, Activity activity,
                                          Class cls, GarraroScannerQueueCallback callback) {
        // Saves the config before delegating, so it persists even if the queue deployment is
        // refused.
        XenUtil.setScannerConfig(config);
        deployScannerQueue(activity, cls, callback);
    }

    /** Deploy the Queue Scanner using config from XenUtil. */
    public static void deployScannerQueue(Activity activity, Class cls,
                                          GarraroScannerQueueCallback callback) {
        // Queue failures are reported through scanQueueStatus with false and the message, rather
        // than through scanResults.
        if (!XOCRTencQueueScannerActivity.class.isAssignableFrom(cls)) {
            callback.scanQueueStatus(false, String.format("400-Inputted Class is not Instance of %s.",
                    "XOCRTencQueueScannerActivity"));
            return;
        }
        if (!LicenseManager.create(activity).getLicense().isScannerStatus()) {
            callback.scanQueueStatus(false, String.format(
                    "401-No Access Granted to %s. Please contact Examplecorp Admin.", "ID Scanner Feature"));
            return;
        }
        XScannerConfig config = XenUtil.getScannerConfig();
        // Same onboarding ID rule as the other deployments: an ID is generated only when the
        // config has none.
        if (config.getOnBoardingID().isEmpty()) {
            String onboardingId = DeviceInfo.md5Base64(
                    DeviceInfo.randomAlphanumeric(12) + DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            onboardingId = onboardingId.replace("\\", "").replace("/", "");
            config.setOnBoardingID(onboardingId);
        }
        config.setCheckMultiFrame(false);
        XenUtil.setScannerConfig(config);
        // The queue scanner is set up from the callback alone; no activity is passed to it.
        QueueIdCardScanner.initialize(callback);
        activity.startActivity(new Intent(activity, cls));
    }
}
