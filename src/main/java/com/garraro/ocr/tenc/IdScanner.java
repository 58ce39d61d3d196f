/*
 * Runs an ID scan session for one configured ID type. Captured OCR JSON and base64 images for each
 * side are parsed per type into two shared objects, results under FrontResult and BackResult and
 * images under idFrontImage, idBackImage and idFaceImage, which the upload methods then read.
 * uploadBack falls through to uploadFace when no back image is stored, and uploadFace to
 * runFaceComparison or finishSession when no face image is stored; a null DataRecordAccess at any
 * upload reports NO_ACCESS through deliverResult. Subclasses supply processImage,
 * runFaceComparison and finishSession, and ocrEngine and engineActive share this object's lock.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.camera.view.PreviewView;

import com.garraro.data.DataRecordAccess;
import com.garraro.util.CameraController;
import com.garraro.util.DeviceInfo;
import com.garraro.util.LicenseManager;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroScannerCallback;
import com.garraro.util.models.XBaseConfig;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenImage;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IdScanner {
  // Reported when a scan step cannot reach the server because no access token is stored.
  static final String NO_ACCESS = String.format("401-No Access Granted to %s. Please contact Examplecorp Admin.", "ID Scanner Feature");

  /**
   * The object given here is the one processFront, processBack and the upload methods then read
   * and write.
   */
  public final void setImages(JSONObject imgs) { this.images = imgs; }

  /**
   * deliverResult checks pipeline for null, but updateFlow needs it set.
   */
  public final void setPipeline(ScanViewExtended view) { this.pipeline = view; }

  public final void startCaptureAsync(final PreviewView view, Activity ctx) {
    // Each call creates a new single-thread executor, so preview setup never runs on the calling
    // thread; it ends once that setup has run.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new PreviewInitializer(this, view, ctx));
    executor.shutdown();
  }

  public abstract void processImage(Bitmap bitmap, Activity ctx);

  /**
   * Ready means an engine has been handed over through setOcrEngine and reports its flag as
   * enabled.
   */
  public final boolean isEngineReady() { return this.ocrEngine != null && this.ocrEngine.isFlagEnabled(); }

  /** There is no frame analysis here: analysis needs no switching on or off. */
  public final void setAnalysisActive(boolean active) {
  }

  /** An engine that comes later (setOcrEngine) takes the state last asked for. */
  public final synchronized void setEngineActive(boolean enabled) {
    this.engineActive = enabled;
    if (this.ocrEngine != null) {
      this.ocrEngine.setFlagEnabled(enabled);
    }
  }

  public final void captureFrame(final Activity ctx) {
    // The loading indicator is shown before the readiness check, so with no engine or its flag off
    // it stays up and no capture is requested.
    LoadingManager.show(ctx);

    if (isEngineReady()) {
      this.ocrEngine.captureImage(1600, 1600, ctx, new CaptureCallback(this, ctx));
      // The flag goes off right after the request, through setEngineActive so that engineActive
      // records false as well.
      setEngineActive(false);
    }
  }

  public void updateFlow(boolean resetTracking) {
    // A reset swaps in a new StepState with every flag false, so the first branch below is then
    // taken.
    if (resetTracking) {
      state = new StepState();
    }

    if (!state.isFrontDone()) {
      pipeline.showComplete();
    } else if (!state.isFaceComparable()) {
      pipeline.showFrontPrompt();
    }
  }

  /**
   * Closes the session in this order: loading indicator, pipeline, the accumulated messages for a
   * debug callback if one is registered, then the status string to the callback with a null first
   * argument. Status strings in this class start with a numeric code and a hyphen, as in
   * NO_ACCESS.
   */
  public final void deliverResult(String status) {
    LoadingManager.dismiss();

    if (pipeline != null) {
      pipeline.showComplete();
    }

    if (XenUtil.getDebugCallback() != null) {
      XenUtil.getDebugCallback().debugInformation(null, messages);
    }

    this.callback.scanResults(null, status);
  }

  /**
   * Adds OnBoardingID and ReferenceID to results itself and returns that same object, so repeated
   * calls overwrite those two keys and the payload also carries FrontResult and BackResult.
   */
  public final JSONObject getResultPayload() {
    try {
      XBaseConfig scanConfig = XenUtil.getScannerConfig();

      results.put("OnBoardingID", scanConfig.getOnBoardingID());
      results.put("ReferenceID", scanConfig.getReferenceID());
    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    return this.results;
  }

  /**
   * Starts from an empty object and merges FrontResult, then BackResult, skipping any side not
   * stored; with neither side stored, the result is empty.
   */
  public final JSONObject mergeResults() {
    JSONObject merged = new JSONObject();

    try {
      if (results.has("FrontResult")) {
        merged = DeviceInfo.mergeJson(merged, results.optJSONObject("FrontResult"));
      }

      if (results.has("BackResult")) {
        merged = DeviceInfo.mergeJson(merged, results.optJSONObject("BackResult"));
      }
    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    return merged;
  }

  public abstract void runFaceComparison(Activity ctx);

  /**
   * Stores the front OCR result and image for the configured ID type and returns true only when
   * every image that type needs is in images: type 15 needs idFrontImage only, the others
   * idFaceImage as well. Types 16, 1, 2 and 5 cut the face from a fixed relative region of the
   * decoded image; types 0, 10 and 11 to 13 run faceProcessor.cropFace on it, or on fallbackFront
   * when decoding gives null.
   */
  public final boolean processFront(JSONObject ocrData, String rawImage) {
    boolean success = false;
    XScannerConfig config = XenUtil.getScannerConfig();

    try {
      switch (config.getIdType()) {
        case 15:
          this.results.put("FrontResult", ShortIdParser.parseShortId(ocrData));
          Bitmap shortFront = DeviceInfo.decodeBase64Bitmap(rawImage);
          // org.json removes a key when put is given null, so a failed decode leaves no
          // idFrontImage and the check below fails.
          this.images.put("idFrontImage", shortFront);
          if (this.images.opt("idFrontImage") != null) success = true;
          break;
        case 16:
          this.results.put("FrontResult", IdDocumentParser.parseDocument(ocrData));
          Bitmap shortIdImage = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", shortIdImage);
          if (shortIdImage != null) {
            // Face photo sits at a fixed region of the card front
            Bitmap faceRegion = DeviceInfo.cropBitmapRelative(shortIdImage, 0.65, 0.18, 0.32, 0.7);
            Bitmap faceImage = DeviceInfo.scaleToFit(faceRegion, 300, 300);
            this.images.put("idFaceImage", faceImage);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        case 0:
          this.results.put("FrontResult", MrzFieldNormalizer.normalizePassportFields(ocrData));
          Bitmap numberFront = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", numberFront);
          Bitmap targetFront = numberFront != null ? numberFront : this.fallbackFront;
          // faceProcessor must have been set through setFaceProcessor; cropFace returns null when
          // no face is found or detection throws, and idFaceImage is then not written.
          Bitmap croppedFront = this.faceProcessor.cropFace(targetFront);
          if (croppedFront != null) {
            Bitmap facePhoto = DeviceInfo.scaleToFit(croppedFront, 300, 300);
            this.images.put("idFaceImage", facePhoto);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        case 1:
          this.results.put("FrontResult", IdNumberParser.parseFrontNumber(ocrData));
          Bitmap frontNumImage = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", frontNumImage);
          if (frontNumImage != null) {
            Bitmap crop = DeviceInfo.cropBitmapRelative(frontNumImage, 0.65, 0.18, 0.32, 0.7);
            Bitmap resized = DeviceInfo.scaleToFit(crop, 300, 300);
            this.images.put("idFaceImage", resized);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        case 2:
          this.results.put("FrontResult", MyKadNormalizer.normalizeMyKadFields(ocrData));
          Bitmap docImage = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", docImage);
          if (docImage != null) {
            Bitmap faceCrop = DeviceInfo.cropBitmapRelative(docImage, 0.65, 0.18, 0.32, 0.7);
            Bitmap docFace = DeviceInfo.scaleToFit(faceCrop, 300, 300);
            this.images.put("idFaceImage", docFace);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        case 5:
          this.results.put("FrontResult", GenderBirthParser.parseGenderBirth(ocrData));
          Bitmap docFrontImage = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", docFrontImage);
          if (docFrontImage != null) {
            Bitmap face1 = DeviceInfo.cropBitmapRelative(docFrontImage, 0.65, 0.18, 0.32, 0.7);
            Bitmap face2 = DeviceInfo.scaleToFit(face1, 300, 300);
            this.images.put("idFaceImage", face2);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        case 10:
          this.results.put("FrontResult", ocrData);
          Bitmap raw10 = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", raw10);
          Bitmap base10 = raw10 != null ? raw10 : this.fallbackFront;
          Bitmap cropped10 = this.faceProcessor.cropFace(base10);
          if (cropped10 != null) {
            Bitmap photo10 = DeviceInfo.scaleToFit(cropped10, 300, 300);
            this.images.put("idFaceImage", photo10);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        case 11:
        case 12:
        case 13:
          // This inner catch keeps a JSON failure in the renaming from skipping the storing steps
          // below.
          try {
            // optString yields an empty string when thai_name is absent, so fullName is always
            // written; documentNumber is copied only when document_number exists.
            ocrData.put("fullName", ocrData.optString("thai_name"));
            if (ocrData.has("document_number")) {
              ocrData.put("documentNumber", ocrData.optString("document_number"));
            }
          } catch (JSONException ex) {
            ex.printStackTrace();
          }
          this.results.put("FrontResult", ocrData);
          Bitmap rawThai = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idFrontImage", rawThai);
          Bitmap baseThai = rawThai != null ? rawThai : this.fallbackFront;
          Bitmap cropThai = this.faceProcessor.cropFace(baseThai);
          if (cropThai != null) {
            Bitmap thaiFace = DeviceInfo.scaleToFit(cropThai, 300, 300);
            this.images.put("idFaceImage", thaiFace);
          }
          if (this.images.opt("idFrontImage") != null && this.images.opt("idFaceImage") != null) {
            success = true;
          }
          break;
        default:
          // Unlisted types leave results and images untouched, log the type and return false.
          appendLog(String.format(Locale.getDefault(),
                  "getFrontsideResults: no ID Type or ID Type were not supported. IDType -> %d", config.getIdType()));
      }
    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    return success;
  }

  /**
   * Stores the back OCR result, parsed only for type 1, and returns true once the decoded back
   * image is in images. Only types 15, 1, 16, 11, 5 and 2 are handled; any other, including 12 and
   * 13, logs and returns false.
   */
  public final boolean processBack(JSONObject ocrData, String rawImage) {
    XScannerConfig config = XenUtil.getScannerConfig();
    try {
      switch (config.getIdType()) {
        case 15:
          this.results.put("BackResult", ocrData);
          Bitmap shortBack = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idBackImage", shortBack);
          // A null image, like a JSONException from put, ends at the final return false.
          if (this.images.opt("idBackImage") != null) return true;
          break;
        case 1:
          this.results.put("BackResult", IdNumberParser.parseBackNumber(ocrData));
          Bitmap numBack = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idBackImage", numBack);
          if (this.images.opt("idBackImage") != null) return true;
          break;
        case 16:
          this.results.put("BackResult", ocrData);
          Bitmap rawMalaysia = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idBackImage", rawMalaysia);
          if (this.images.opt("idBackImage") != null) return true;
          break;
        case 11:
          this.results.put("BackResult", ocrData);
          Bitmap thaiBack = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idBackImage", thaiBack);
          if (this.images.opt("idBackImage") != null) return true;
          break;
        case 5:
          this.results.put("BackResult", ocrData);
          Bitmap pb = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idBackImage", pb);
          if (this.images.opt("idBackImage") != null) return true;
          break;
        case 2:
          this.results.put("BackResult", ocrData);
          Bitmap passportBack = DeviceInfo.decodeBase64Bitmap(rawImage);
          this.images.put("idBackImage", passportBack);
          if (this.images.opt("idBackImage") != null) return true;
          break;
        default:
          appendLog(String.format(Locale.getDefault(),
                  "getBacksideResults: no ID Type or ID Type were not supported. IDType -> %d", config.getIdType()));
          return false;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Encodes the front image with the configured quality and resolution and uploads it as file type
   * 12 for ID type 0 and 1 otherwise. An empty file string reports a 307 status instead of
   * uploading.
   */
  public final void uploadFront(Activity ctx) {
    XScannerConfig scanConfig = XenUtil.getScannerConfig();
    XenImage payload = new XenImage();
    payload.setApiKey(XenUtil.getNetworkConfig().getApiKey());
    payload.setFileType(scanConfig.getIdType() == 0 ? 12 : 1);
    payload.setOnBoardingID(scanConfig.getOnBoardingID());

    if (this.images.opt("idFrontImage") != null) {
      Bitmap frontBitmap = (Bitmap) this.images.opt("idFrontImage");
      payload.setFileString(DeviceInfo.scaleAndEncodeBitmap(frontBitmap, scanConfig.getOcrScannerQuality(), scanConfig.isHighRes()));
    }

    if (payload.getFileString().isEmpty()) {
      deliverResult(String.format("307-%s Image was not captured correctly. Please try again.", "Front"));
    } else {
      // The indicator is shown only if not already up, since earlier steps such as captureFrame
      // may have shown it.
      if (!LoadingManager.isShowing()) LoadingManager.show(ctx);
      LicenseManager licMgr = LicenseManager.create(ctx);
      // A null DataRecordAccess, built from the license token, stops the upload with NO_ACCESS.
      DataRecordAccess access = DataRecordAccess.create(ctx, licMgr.getPandoraToken());
      if (access != null) {
        access.saveImage(payload, new FrontIdUploadCallback(this, ctx));
      } else {
        deliverResult(NO_ACCESS);
      }
    }
  }

  public abstract void finishSession(Activity ctx);

  /**
   * Static counterpart of the front upload with file type 2; a missing back image is not an error
   * but skips straight to uploadFace.
   */
  public static void uploadBack(IdScanner scanner, Activity ctx) {
    XScannerConfig config = XenUtil.getScannerConfig();
    XenImage request = new XenImage();
    request.setApiKey(XenUtil.getNetworkConfig().getApiKey());
    request.setFileType(2);
    request.setOnBoardingID(config.getOnBoardingID());

    if (scanner.images.opt("idBackImage") != null) {
      Bitmap backImage = (Bitmap) scanner.images.opt("idBackImage");
      request.setFileString(DeviceInfo.scaleAndEncodeBitmap(backImage, config.getOcrScannerQuality(), config.isHighRes()));
    }

    if (request.getFileString().isEmpty()) {
      scanner.uploadFace(ctx);
    } else {
      if (!LoadingManager.isShowing()) LoadingManager.show(ctx);
      LicenseManager licenseMgr = LicenseManager.create(ctx);
      DataRecordAccess accessibility = DataRecordAccess.create(ctx, licenseMgr.getPandoraToken());
      if (accessibility != null) {
        accessibility.saveImage(request, new BackIdUploadCallback(scanner, ctx));
      } else {
        scanner.deliverResult(NO_ACCESS);
      }
    }
  }

  /**
   * Uploads the face crop as file type 3 through encodeBitmapToBase64 with quality only, unlike
   * front and back, which also pass the high-resolution flag. With nothing to upload, the session
   * moves on to runFaceComparison when the config asks for face comparison, else to finishSession.
   */
  public final void uploadFace(Activity ctx) {
    XScannerConfig scanCfg = XenUtil.getScannerConfig();
    XenImage imagePayload = new XenImage();
    imagePayload.setApiKey(XenUtil.getNetworkConfig().getApiKey());
    imagePayload.setFileType(3);
    imagePayload.setOnBoardingID(scanCfg.getOnBoardingID());

    if (this.images.opt("idFaceImage") != null) {
      Bitmap faceImg = (Bitmap) this.images.opt("idFaceImage");
      imagePayload.setFileString(DeviceInfo.encodeBitmapToBase64(faceImg, scanCfg.getOcrScannerQuality()));
    }

    if (imagePayload.getFileString().isEmpty()) {
      if (scanCfg.isCheckFaceComparable()) {
        runFaceComparison(ctx);
      } else {
        finishSession(ctx);
      }
    } else {
      if (!LoadingManager.isShowing()) LoadingManager.show(ctx);
      LicenseManager licMgr = LicenseManager.create(ctx);
      DataRecordAccess dataAccess = DataRecordAccess.create(ctx, licMgr.getPandoraToken());
      if (dataAccess != null) {
        dataAccess.saveImage(imagePayload, new FaceUploadCallback(this, scanCfg, ctx));
      } else {
        deliverResult(NO_ACCESS);
      }
    }
  }

  /**
   * Joins messages with newlines and no leading separator: "" then "a" then "b" gives "a\nb".
   * messages must be non-null, which the constructor ensures by starting it empty.
   */
  public final void appendLog(String message) {
    if (!this.messages.isEmpty()) {
      this.messages = String.format("%s\n%s", this.messages, message);
    } else {
      this.messages = message;
    }
  }

      /**
       * Progress flags for this session; updateFlow may replace the instance.
       */
      protected StepState state;
    /**
     * Newline-separated log built by appendLog and handed to the debug callback in deliverResult.
     */
    protected String messages;
  /**
   * Face-crop input for types 0, 10 and 11 to 13 when the decoded front image is null.
   */
  protected Bitmap fallbackFront;
  protected JSONObject images;
  protected JSONObject results;
  protected String lastMessage;
  protected JSONObject debugData;
  protected JSONObject metadata;
  protected JSONObject sessionData;
  protected JSONObject tempData;
  protected GarraroScannerCallback callback;
  protected ScanViewExtended pipeline;
  /**
   * Null until setOcrEngine runs; written under this object's lock together with engineActive.
   */
  private CameraController ocrEngine;
  /**
   * Last state requested through setEngineActive, applied to the engine when it arrives.
   */
  private boolean engineActive;
  private FaceImageProcessor faceProcessor;
  protected Bitmap fallbackBack;
    /**
     * All containers and strings are set before the ScanStarter thread starts, and Thread.start
     * makes these writes visible to that thread.
     */
    public IdScanner(Activity ctx, GarraroScannerCallback callback) {
    this.callback = callback;
    this.results = new JSONObject();
    this.images = new JSONObject();
    this.metadata = new JSONObject();
    this.sessionData = new JSONObject();
    this.tempData = new JSONObject();
    this.debugData = new JSONObject();

    this.fallbackFront = null;
    this.fallbackBack = null;

    this.state = new StepState();
    this.messages = "";
    this.lastMessage = "";
    this.ocrEngine = null;

    Thread thread = new Thread(new ScanStarter(this, ctx));
    thread.start();
  }

  public static void setOcrEngine(IdScanner scanner, CameraController engine) {
    // Locks the same monitor as setEngineActive, so an engine installed while the state changes
    // still ends up with the last requested flag.
    synchronized (scanner) {
      scanner.ocrEngine = engine;
      engine.setFlagEnabled(scanner.engineActive);
    }
  }

  public static CameraController getOcrEngine(IdScanner scanner) {
    return scanner.ocrEngine;
  }

  public static void setFaceProcessor(IdScanner scanner, FaceImageProcessor processor) {
    scanner.faceProcessor = processor;
  }
}
