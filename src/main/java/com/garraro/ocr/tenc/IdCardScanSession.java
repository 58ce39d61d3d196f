/*
 * Runs one ID card scan session on top of IdScanner: an optional landmark request, an upload of
 * each captured side, a photo comparison, a commit of the merged results, and a final report
 * through the scanner callback. The flags in the shared state object decide which bitmap a capture
 * fills and which branch each entry point takes. Uploads and requests finish in the package's
 * callback classes (V1ScanResultCallback, V1FaceCompareCallback, ResultCommitCallback,
 * V1LandmarkCallback). Those classes read and write the session's message, debug text, JSON data
 * and state through the static bridge methods. One static instance is kept, and each create call
 * replaces it.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.data.DataRecordAccess;
import com.garraro.data.IdScanDataAccess;
import com.garraro.data.LandmarkDataAccess;
import com.garraro.data.ModuleDataAccess;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LicenseManager;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroScannerCallback;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenLicense;

import org.json.JSONObject;

/// Sequential front/back scanning session with landmark, face, and doc-type checks.
public final class IdCardScanSession extends IdScanner {
    /**
     * Holds the session built by the most recent create call. It is null until create runs, and
     * sessions built with the public constructor are not stored here.
     */
    private static IdCardScanSession instance;

    public static IdCardScanSession create(Activity activity, GarraroScannerCallback callback) {
        instance = new IdCardScanSession(activity, callback);
        return instance;
    }

    public static IdCardScanSession getInstance() {
        return instance;
    }

    public IdCardScanSession(Activity activity, GarraroScannerCallback callback) {
        super(activity, callback);
    }

    public final void startLandmarkScan(Activity activity) {
        this.checkLandmarks(activity);
    }

    private void checkLandmarks(Activity activity) {
        XScannerConfig config = XenUtil.getScannerConfig();
        LicenseManager licenseManager = LicenseManager.create(activity);
        XenLicense license = licenseManager.getLicense();

        // The landmark request is sent only when all three switches are on: landmark checking,
        // front/back scanning and the license's landmark status. In every other case, deployment
        // is reported as successful with an empty message and no request is sent.
        if (config.isCheckLandmark() && config.isScanFrontBack() && license.isLandmarkStatus()) {
            LandmarkDataAccess landmarkDataAccess = LandmarkDataAccess.create(activity, licenseManager.getPandoraToken());
            if (landmarkDataAccess != null) {
                // V1LandmarkCallback stores the returned JSON in sessionData and reports
                // deployment through the scanner callback.
                landmarkDataAccess.requestLandmark(config.getOnBoardingID(), new V1LandmarkCallback(this));
            }
        } else {
            super.callback.scanCompleteDeployment(true, "");
        }
    }

    public final void startScanSession(Activity activity) {
        // After the first capture, which sets faceDone, this marks the front done, prompts for it
        // and reactivates the engine. After a back capture, when faceComparable is not yet set, it
        // sets that flag so runFaceMatch picks the back bitmap.
        if (state.isFaceDone() && !state.isFrontDone()) {
            state.markFrontDone();
            pipeline.showFrontPrompt();
            setEngineActive(true);
        } else if (state.isBackDone() && !state.isFaceComparable()) {
            state.setFaceComparable(true);
            this.runFaceMatch(activity);
        }
    }

    private void runFaceMatch(Activity activity) {
        Bitmap faceImage;
        // Chooses the image to upload. If the front is not stored but is done, it sends
        // fallbackFront. If the front is stored, the back is not stored and faceComparable is set,
        // it sends fallbackBack. With any other flag mix the image is null.
        if (!state.isFrontStored() && state.isFrontDone()) {
            faceImage = fallbackFront;
        } else if (!state.isBackStored() && state.isFaceComparable()) {
            faceImage = fallbackBack;
        } else {
            faceImage = null;
        }

        // A null choice, for example when both sides are already stored, ends the attempt with the
        // 307 capture error.
        if (faceImage == null) {
            LoadingManager.dismiss();
            pipeline.showError(String.format("307-%s Image was not captured correctly. Please try again.", "ID Card"));
        } else {
            String pandoraToken = LicenseManager.create(activity).getPandoraToken();
            XScannerConfig config = XenUtil.getScannerConfig();
            if (!LoadingManager.isShowing()) {
                LoadingManager.show(activity);
            }

            IdScanDataAccess dataAccess = IdScanDataAccess.createModule(activity, pandoraToken);
            if (dataAccess != null) {
                // The front-stored flag goes with the image, and V1ScanResultCallback decides which
                // side the result fills.
                dataAccess.uploadDocumentScan(faceImage, state.isFrontStored(), config, new V1ScanResultCallback(this, config, activity));
            } else {
                // With no data access object, the upload is skipped and NO_ACCESS goes through
                // deliverResult.
                deliverResult(NO_ACCESS);
            }

        }
    }

    @Override
    public final void runFaceComparison(Activity activity) {
        if (!LoadingManager.isShowing()) {
            LoadingManager.show(activity);
        }

        String pandoraToken = LicenseManager.create(activity).getPandoraToken();

        ModuleDataAccess module = ModuleDataAccess.create(activity, pandoraToken);
        if (module != null) {
            // optString yields an empty string for a missing refFrontID or refFace key.
            // V1FaceCompareCallback then continues into finishSession, or reports a 4106 error.
            module.uploadFaceCheck(
                    XenUtil.getScannerConfig().getOnBoardingID(),
                    images.optString("refFrontID"),
                    images.optString("refFace"),
                    0,
                    new V1FaceCompareCallback(this, activity));
        } else {
            deliverResult(NO_ACCESS);
        }
    }

    @Override
    public final void processImage(Bitmap image, Activity activity) {
        XScannerConfig scannerConfig = XenUtil.getScannerConfig();
        // The first capture is kept as fallbackFront. A second capture is kept as fallbackBack
        // only when front/back scanning is on. Later captures replace neither bitmap but still go
        // on to the branch below.
        if (!state.isFaceDone()) {
            state.setFaceDone(true);
            fallbackFront = image;
        } else if (!state.isBackDone() && scannerConfig.isScanFrontBack()) {
            state.setBackDone(true);
            fallbackBack = image;
        }

        // With preview OCR, the image is only shown, and startScanSession or completeScan moves
        // the flow on. Without it, the flags are set so runFaceMatch uploads at once. For example,
        // on the first capture faceDone, frontDone and faceComparable are true and frontStored is
        // false, so fallbackFront is sent.
        if (scannerConfig.isUsePreviewOCR()) {
            pipeline.showResultImage(image);
        } else {
            state.markFrontDone();
            state.setFaceComparable(true);
            runFaceMatch(activity);
        }
    }

    public final void completeScan() {
        // Undoes the capture that is waiting. Clearing faceDone makes the next capture refill the
        // front. Clearing backDone makes the next capture refill the back. The engine is
        // reactivated in every case.
        if (state.isFaceDone() && !state.isFrontDone()) {
            state.setFaceDone(false);
            pipeline.showComplete();
        } else if (state.isBackDone() && !state.isFaceComparable()) {
            state.setBackDone(false);
            pipeline.showFrontPrompt();
        }

        setEngineActive(true);
    }

    private void evaluateResult() {
        LoadingManager.dismiss();
        pipeline.showBackPrompt();
        // A flag counts only when its key exists and is false. The ID number check is tested
        // first, so at most one of the 4107 and 4102 messages is written, and it replaces any
        // earlier lastMessage.
        if (debugData.has("id_number_format_check") && !debugData.optBoolean("id_number_format_check")) {
            lastMessage = "4107-The scanner detects a high probability that the IC Number is invalid.";
        } else if (debugData.has("detected_doc_type_check") && !debugData.optBoolean("detected_doc_type_check")) {
            lastMessage = "4102-The scanner detects a high probability of invalid document type detected.";
        }

        if (XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, messages);
        }

        // Reports in this order: similarity data, image metadata, then the result payload together
        // with lastMessage.
        super.callback.scanSimilarityResults(tempData);
        super.callback.scanMetaResults(images);
        super.callback.scanResults(getResultPayload(), lastMessage);
    }

    @Override
    public final void finishSession(Activity activity) {
        XScannerConfig config = XenUtil.getScannerConfig();
        // ID types that isOtherCode rejects are first committed with saveData.
        // ResultCommitCallback then reaches evaluateResult through finishScan. Other types are
        // evaluated at once, with no commit.
        if (!DeviceInfo.isOtherCode(config.getIdType())) {
            if (!LoadingManager.isShowing()) {
                LoadingManager.show(activity);
            }

            DataRecordAccess dataRecordAccess = DataRecordAccess.create(activity, LicenseManager.create(activity).getPandoraToken());
            if (dataRecordAccess != null) {
                dataRecordAccess.saveData(mergeResults(), config, false, new ResultCommitCallback(this, config));
            } else {
                deliverResult(NO_ACCESS);
            }
        } else {
            this.evaluateResult();
        }
    }

    /**
     * These static bridges give the callback classes access to private members, and several of
     * them are aliases. startLandmarkCheck and startDocCheck both call uploadFront, and
     * startFaceCheck and runFaceCheck both call uploadFace.
     */
    public static boolean checkFrontImage(IdCardScanSession owner, JSONObject result, String image) {
        return owner.processFront(result, image);
    }

    public static boolean checkBackImage(IdCardScanSession owner, JSONObject result, String image) {
        return owner.processBack(result, image);
    }

    public static void runFaceCheckStatic(IdCardScanSession owner, Activity activity) {
        owner.runFaceMatch(activity);
    }

    public static void startLandmarkCheck(IdCardScanSession owner, Activity activity) {
        owner.uploadFront(activity);
    }

    public static JSONObject getLandmarkJson(IdCardScanSession owner) {
        return owner.sessionData;
    }

    public static void setLandmarkJson(IdCardScanSession owner, JSONObject json) {
        owner.sessionData = json;
    }

    public static GarraroScannerCallback getCallback(IdCardScanSession owner) {
        return owner.callback;
    }

    /**
     * getScanError, getPendingError and getErrorMessage return lastMessage.
     */
    public static String getScanError(IdCardScanSession owner) {
        return owner.lastMessage;
    }

    public static void setErrorMessage(IdCardScanSession owner, String value) {
        owner.lastMessage = value;
    }

    public static void startFaceCheck(IdCardScanSession owner, Activity activity) {
        owner.uploadFace(activity);
    }

    public static void startDocCheck(IdCardScanSession owner, Activity activity) {
        owner.uploadFront(activity);
    }

    public static void runFaceCheck(IdCardScanSession owner, Activity activity) {
        owner.uploadFace(activity);
    }

    public static void setSimilarityJson(IdCardScanSession owner, JSONObject json) {
        owner.tempData = json;
    }

    /**
     * setDebugInfoAudit, setDebugInfoPending, setDebugInfoLandmark and setDebugInfo all overwrite
     * the same messages string.
     */
    public static void setDebugInfoAudit(IdCardScanSession owner, String info) {
        owner.messages = info;
    }

    public static String getDebugInfo(IdCardScanSession owner) {
        return owner.messages;
    }

    /**
     * getResultJson, getDocumentResult and getAuditJson return debugData.
     */
    public static JSONObject getResultJson(IdCardScanSession owner) {
        return owner.debugData;
    }

    public static JSONObject getDocumentResult(IdCardScanSession owner) {
        return owner.debugData;
    }

    public static void reportError(IdCardScanSession owner, String info) {
        owner.deliverResult(info);
    }

    public static void setDebugInfoPending(IdCardScanSession owner, String info) {
        owner.messages = info;
    }

    /**
     * This overwrites lastMessage without any check, so callers test that it is empty first when
     * an earlier message must win.
     */
    public static void setTamperedMessage(IdCardScanSession owner) {
        owner.lastMessage = "418-Scanner report high probability of tampered MyKad being detected.";
    }

    public static String getPendingError(IdCardScanSession owner) {
        return owner.lastMessage;
    }

    public static void setLabelledMessage(IdCardScanSession owner) {
        owner.lastMessage = "420-Scanner report high probability of labelled MyKad being detected.";
    }

    public static void finishScan(IdCardScanSession owner) {
        owner.evaluateResult();
    }

    public static JSONObject getAuditJson(IdCardScanSession owner) {
        return owner.debugData;
    }

    public static String getErrorMessage(IdCardScanSession owner) {
        return owner.lastMessage;
    }

    public static void reportDebug(IdCardScanSession owner, String info) {
        owner.deliverResult(info);
    }

    public static void setDebugInfo(IdCardScanSession owner, String info) {
        owner.messages = info;
    }

    /**
     * getCaptureState returns the one shared state object.
     */
    public static StepState getCaptureState(IdCardScanSession owner) {
        return owner.state;
    }

    /**
     * getFrontHelper, getBackHelper and getHelper all return the same pipeline.
     */
    public static ScanViewExtended getFrontHelper(IdCardScanSession owner) {
        return owner.pipeline;
    }

    public static ScanViewExtended getBackHelper(IdCardScanSession owner) {
        return owner.pipeline;
    }

    public static void setDebugInfoLandmark(IdCardScanSession owner, String info) {
        owner.messages = info;
    }

    public static JSONObject getRefJson(IdCardScanSession owner) {
        return owner.images;
    }

    public static ScanViewExtended getHelper(IdCardScanSession owner) {
        return owner.pipeline;
    }

    public static void setInvalidDocType(IdCardScanSession owner) {
        owner.lastMessage = "4102-The scanner detects a high probability of invalid document type detected.";
    }

}
