/*
 * Runs an ID card scan on top of IdScanner: it seeds indicator metadata with defaults, accepts
 * images from live preview or a single bitmap, and moves the shared state through front stored,
 * back stored and finished. Preview frames pass through processFront or processBack and then
 * uploadFront, while bitmaps go to a data access upload whose callback object carries the flow on.
 * finishScan reports metadata, images and the result payload to the callback. closeByUser reports
 * whatever was captured when the user quits early. A static field keeps the last instance built by
 * create.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.data.DataRecordAccess;
import com.garraro.data.IdScanDataAccess;
import com.garraro.data.LandmarkDataAccess;
import com.garraro.data.ModuleDataAccess;
import com.garraro.util.LicenseManager;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroScannerCallback;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenLicense;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * ID Card Scanner — extends IdScanner and applies ID-card-specific behavior:
 *   - Two-sided front/back capture via state machine
 *   - Upload of the captured document once the required sides are stored
 *   - Face comparison and landmark lookup for the ID card flow
 */
public final class IdCardScanner extends IdScanner {

    /**
     * Set only by create, so getInstance returns null until create has run, and each later create
     * call replaces it; the public constructor does not touch it.
     */
    private static IdCardScanner instance;

    // ── Construction / factory ─────────────────────────────────────────────

    public static IdCardScanner getInstance() {
        return instance;
    }

    public static IdCardScanner create(Activity activity, GarraroScannerCallback callback) {
        instance = new IdCardScanner(activity, callback);
        return instance;
    }

    public IdCardScanner(Activity activity, GarraroScannerCallback callback) {
        super(activity, callback);
        // Seeds the indicator defaults so every key exists before any capture; updateFlow(true)
        // seeds the same set again.
        initDefaultResults();
    }

    // ── Default metadata for ID card flow ──────────────────────────────────

    private void initDefaultResults() {
        // JSONObject.put overwrites existing keys, so each call resets all nine indicators to
        // these values.
        try {
            metadata.put("OCRIDNumberFormat",  "NA");
            metadata.put("OCRDocumentCheck",   "NA");
            metadata.put("OCRTimeout",         "NA");
            metadata.put("OCRMaterial",        "NA");
            metadata.put("OCRLabelCheck",      "NA");
            metadata.put("OCRCloseByUser",     "false");
            metadata.put("OCRIDCardBack",      "false");
            metadata.put("OCRIDCardFront",     "false");
            metadata.put("OCRFaceComparable",  "NA");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ── ID card onboarding config (landmark lookup) ─────────────────────────

    void loadOnBoardingConfig(Activity self) {
        XScannerConfig config = XenUtil.getScannerConfig();
        XenLicense license = LicenseManager.create(self).getLicense();

        // Complete right away when landmark checking does not apply
        if (!config.isCheckLandmark() || !config.isScanFrontBack() || !license.isLandmarkStatus()) {
            // In preview mode, completion is reported through scanCompleteDeployment instead of
            // ending the scan; otherwise the scan closes at once through finishScan.
            if(config.isUsePreviewOCR()) {
                callback.scanCompleteDeployment(true, "");
            } else {
                pipeline.showBackPrompt();
                finishScan();
            }
            return;
        }

        // Outside preview mode the loader is shown before the landmark request, and only if it is
        // not already visible.
        if(!config.isUsePreviewOCR() && !LoadingManager.isShowing()) LoadingManager.show(self);

        LandmarkDataAccess da = LandmarkDataAccess.create(self, LicenseManager.create(self).getPandoraToken());

        if(da != null) {
            da.requestLandmark(config.getOnBoardingID(), new LandmarkCallback(this, config));
        }
    }

    public void startPreviewScan(Activity self) {
        XScannerConfig config = XenUtil.getScannerConfig();
        // Without preview OCR, completion is reported right away; with it, the landmark path
        // decides how the session ends.
        if (!config.isUsePreviewOCR()) {
            callback.scanCompleteDeployment(true, "");
        } else {
            loadOnBoardingConfig(self);
        }
    }

    // ── Live preview capture ───────────────────────────────────────────────

    public void handleCapturedImage(String base64, JSONObject parsed, Activity self) {
        XScannerConfig config = XenUtil.getScannerConfig();

        // A null parse result or an empty base64 string skips both sides and falls through to the
        // 307 error below.
        if (parsed != null && !base64.isEmpty()) {
            // Strips JPEG data URI prefixes so only raw base64 reaches processFront and
            // processBack; for example "data:image/jpeg;base64,AAA" becomes "AAA".
            String imageData = base64
                    .replace("data:image/jpeg;base64,", "")
                    .replace("data:image/jpg;base64,", "");

            // The front is tried first; a frame that is not accepted as the front is then tried as
            // the back, if no back is stored yet.
            if (!state.isFrontStored() && processFront(parsed, imageData)) {
                state.markFrontStored();
                try { metadata.put("OCRIDCardFront", "true"); } catch (JSONException e) { e.printStackTrace(); }
                pipeline.showFrontImage((Bitmap) images.opt("idFrontImage"));

                // Two-sided mode turns the engine back on and moves the flow to the back side;
                // single-sided mode marks the scan finished and uploads at once.
                if (config.isScanFrontBack()) {
                    LoadingManager.dismiss();
                    setEngineActive(true);
                    state.markFrontDone();
                    updateFlow(false);
                } else {
                    state.markFinished();
                    uploadFront(self);
                }
                // Returning here keeps a single frame from being stored as both sides.
                return;
            }
            if (!state.isBackStored() && processBack(parsed, imageData)) {
                state.markBackStored();
                try { metadata.put("OCRIDCardBack", "true"); } catch (JSONException e) { e.printStackTrace(); }
                pipeline.showBackImage((Bitmap) images.opt("idBackImage"));
                state.markFinished();
                uploadFront(self);
                return;
            }
        }
        // Reached on empty input or when neither side accepts the frame, which includes every
        // frame that arrives after both sides are stored.
        LoadingManager.dismiss();
        pipeline.showError(String.format("307-%s Image was not captured correctly. Please try again.", "ID Card"));
    }

    // ── Manual single-image scan ───────────────────────────────────────────

    @Override
    public void processImage(Bitmap bitmap, Activity self) {
        XScannerConfig config = XenUtil.getScannerConfig();

        // With no front stored and idType 1, the bitmap goes through the secure single-frame
        // upload with material and label checks turned off on the config.
        if(!state.isFrontStored() && config.getIdType() == 1) {
            XScannerConfig scannerConfig = XenUtil.getScannerConfig();
            // The flags are read before they are cleared and handed to SingleFrameCallback,
            // because the config passed along no longer holds them.
            boolean checkMaterial        = scannerConfig.isCheckOCRMaterial();
            boolean checkLabel           = scannerConfig.isCheckOCRLabel();
            scannerConfig.setCheckOCRMaterial(false);
            scannerConfig.setCheckOCRLabel(false);

            if(!LoadingManager.isShowing()) LoadingManager.show(self);

            IdScanDataAccess da = IdScanDataAccess.createModule(self, LicenseManager.create(self).getPandoraToken());
            if(da != null) {
                da.uploadSecureScan(null, bitmap, 2,
                        scannerConfig, false,
                        new SingleFrameCallback(this, scannerConfig, checkMaterial, checkLabel, self));
            } else {
                // When no data access object can be created, NO_ACCESS is delivered instead of an
                // upload.
                deliverResult(NO_ACCESS);
            }
        } else {
            scanIdCardImage(bitmap, self);
        }
    }

    private void scanIdCardImage(Bitmap bitmap, Activity self) {
        XScannerConfig config = XenUtil.getScannerConfig();

        if(!LoadingManager.isShowing()) LoadingManager.show(self);

        IdScanDataAccess da = IdScanDataAccess.createModule(self, LicenseManager.create(self).getPandoraToken());
        if(da != null) {
            // state.isFrontStored() tells the upload which side this bitmap is: false for the
            // first image, true once the front is stored.
            da.uploadDocumentScan(bitmap, state.isFrontStored(), config,
                    new SdkResultCallback(this, config, self));
        } else {
            deliverResult(NO_ACCESS);
        }
    }

    // ── Face comparison ────────────────────────────────────────────────────

    @Override
    public void runFaceComparison(Activity self) {
        if(!LoadingManager.isShowing()) LoadingManager.show(self);

        ModuleDataAccess in = ModuleDataAccess.create(self, LicenseManager.create(self).getPandoraToken());
        if(in != null) {
            // Sends the stored reference front image and reference face under the onboarding ID; a
            // missing image key yields an empty string rather than null.
            in.uploadFaceCheck(XenUtil.getScannerConfig().getOnBoardingID(),
                    images.optString("refFrontID"),
                    images.optString("refFace"),
                    0, new FaceCompareCallback(this, self));
        } else {
            deliverResult(NO_ACCESS);
        }
    }

    // ── Cleanup & closing ──────────────────────────────────────────────────

    public void closeByUser(Activity self) {
        // Does nothing once the scan is finished, so closing after completion does not report
        // results a second time.
        if (!state.isFinished()) {
            try {
                XenUtil.getScannerConfig();
                metadata.put("OCRCloseByUser", "true");
                // The capture flags are rewritten from the state so the reported metadata matches
                // what was actually stored.
                metadata.put("OCRIDCardFront", state.isFrontStored() ? "true" : "false");
                metadata.put("OCRIDCardBack",  state.isBackStored()  ? "true" : "false");
            } catch (JSONException e) { e.printStackTrace(); }

            // A session with only the front captured still uploads it; with nothing captured,
            // indicators are reported and the result is null with an empty message.
            if (state.isFrontStored()) {
                state.markFinished();
                uploadFront(self);
            } else {
                LoadingManager.dismiss();
                if(pipeline != null) pipeline.showBackPrompt();

                // Define final debug Information
                if (XenUtil.getDebugCallback() != null) XenUtil.getDebugCallback().debugInformation(null, this.messages);

                callback.scanIndicatorResults(metadata);
                callback.scanResults(null, "");
            }
        }
    }

    // ── Session flow ───────────────────────────────────────────────────────

    void finishScan() {

        LoadingManager.dismiss();
        if (pipeline != null) pipeline.showBackPrompt();

        // Define final debug Information
        if (XenUtil.getDebugCallback() != null) XenUtil.getDebugCallback().debugInformation(null, this.messages);

        // Similarity and landmark data are passed on only when present and non-empty.
        if (this.tempData != null && this.tempData.length() > 0) callback.scanSimilarityResults(this.tempData);
        if (this.sessionData != null && this.sessionData.length() > 0) callback.scanLandmarkInformation(this.sessionData);

        // Face swap indicators are not reported with the results
        metadata.remove("HologramOCRSwap");
        metadata.remove("HologramOCRFacialSwap");

        // Define Indicator Information
        callback.scanIndicatorResults(metadata);
        // Define MetaData Information
        callback.scanMetaResults(images);

        // Results go out last, after indicators and images, so listeners already hold those when
        // scanResults arrives.
        callback.scanResults(getResultPayload(), lastMessage);
    }

    @Override
    public void finishSession(Activity self) {
        XScannerConfig config = XenUtil.getScannerConfig();

        if(!LoadingManager.isShowing()) LoadingManager.show(self);

        DataRecordAccess da = DataRecordAccess.create(self, LicenseManager.create(self).getPandoraToken());
        if(da != null) {
            // The merged results and the metadata are saved together, and ScanResultCallback
            // handles the outcome.
            da.saveDataDetail(mergeResults(), metadata, config, false,
                    new ScanResultCallback(this, config, self));
        } else {
            deliverResult(NO_ACCESS);
        }
    }

    @Override
    public void updateFlow(boolean reset) {
        super.updateFlow(reset);
        // On reset, all nine indicator defaults come back after the base flow reset, so
        // OCRIDCardFront and OCRIDCardBack return to "false".
        if(reset) initDefaultResults();
    }
}
