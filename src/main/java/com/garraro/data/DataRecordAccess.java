/*
 * Builds JSON request bodies for an identity-onboarding backend and posts each one through the
 * inherited sendRequest. Each request method fills a body from the scanner config, the inherited
 * networkConfig and context, device identifiers from DeviceInfo and the current time. It then
 * passes the body with an endpoint URL, a text tag and a callback from the shared ResponseHandler.
 * If building the body throws JSONException, the method reports a fixed "503-..." message to the
 * listener and returns without sending anything. Instances come only from create, and every body
 * carries an extra value from buildSignature, keyed by either the onboarding id or the reference
 * id.
 */
package com.garraro.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.garraro.util.DeviceInfo;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenImage;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so a caller gets an instance only through create, which always hands
 * the superclass the application context.
 */
public class DataRecordAccess extends BaseDataAccess {
    /**
     * One ResponseHandler is shared by all requests of this instance and is built with this
     * instance. Each method asks it for a different callback (imageReferenceCallback,
     * statusResultCallback, and so on), so the method picks how the server reply reaches the
     * ScanListener.
     */
    private final ResponseHandler callbackFactory = new ResponseHandler(this);

    /**
     * The body starts from the serialised image and adds the device fields on top. Its extra is
     * signed with the image's onboarding id in the first buildSignature slot.
     */
    public void saveImage(final XenImage image, ScanListener scanListener) {
        JSONObject params;
        try {
            // AppConfig.toJsonString(image) must yield a JSON object text, because the
            // JSONObject(String) constructor throws JSONException on anything else. That takes the
            // catch path below, so nothing is sent. Keys put afterwards replace any same-named
            // keys that came from the image.
            params = new JSONObject(AppConfig.toJsonString(image));
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("imei", DeviceInfo.getDeviceId(context));
            params.put("device_model", Build.MODEL);
            params.put("device_brand", Build.BRAND);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("os_ver", "Android " + Build.VERSION.RELEASE);
            params.put("extra", buildSignature(image.getOnBoardingID(), ""));
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }
        // This call and uploadUncropImageLog are the only ones that pass true as the first flag.
        // Every other request passes false, false.
        sendRequest(params, buildUrl(Endpoints.IMAGE_SAVE_PATH), "createImage", callbackFactory.imageReferenceCallback(scanListener), true, false);
    }
    /**
     * Records a face comparison for a ghost reference. ref_id is the ghost reference and
     * onboarding_id is the given onboarding id, and both go in unchecked, even when empty.
     */
    public void saveGhost(String ghostRefID, String onBoardingID, boolean faceMatched, double faceScore, ScanListener scanListener){
        JSONObject params = new JSONObject();

        try {
            JSONObject faceResult = new JSONObject();
            faceResult.put("face_identical", faceMatched);
            faceResult.put("face_confidence", faceScore);

            params.put("api_key", networkConfig.getApiKey());
            params.put("onboarding_id", onBoardingID);
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("imei",DeviceInfo.getDeviceId(context));
            params.put("device_model",Build.MODEL);
            params.put("device_brand",Build.BRAND);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("platform", "Android");
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("billing_version", "1");
            params.put("ref_id", ghostRefID);
            params.put("os_ver", "Android " + Build.VERSION.RELEASE);
            params.put("extra", buildSignature(onBoardingID, ""));
            // face_result is stored as the text of the nested object (faceResult.toString()), not
            // as a nested JSON object. The server therefore receives a string field holding
            // encoded JSON, which differs from how id_info is nested elsewhere.
            params.put("face_result", faceResult.toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.SAVE_GHOST_PATH),
                "saveGhost",
                callbackFactory.simpleSuccessCallback(scanListener),
                false, false);
    }
    /**
     * Factory gate: the module id is compared ignoring case, so "MODULE_DATA" is accepted. Any
     * other id yields null, which callers must check. A null moduleID throws NullPointerException
     * here.
     */
    public static DataRecordAccess create(final Context context, String moduleID) {
        if (!moduleID.equalsIgnoreCase("module_data")) { return null; }
        return new DataRecordAccess(context.getApplicationContext());
    }
    /**
     * Sends corrected OCR fields, nested as id_info inside an outer body. Only documentNumber,
     * backDocumentNumber, fullName and address are copied from dataJson. Because optString returns
     * "" for a missing key, each of the four is always present, possibly empty.
     */
    public void updateOcr(JSONObject dataJson, String onBoardingID, String refID, ScanListener scanListener){
        JSONObject dataParams = new JSONObject();

        // The signature is computed once with the onboarding id in the second slot, so the nested
        // id_info and the outer body carry the same extra string.
        String extra = buildSignature("", onBoardingID);

        try {
            dataParams.put("extra", extra);

            dataParams.put("documentNumber", dataJson.optString("documentNumber"));
            dataParams.put("backDocumentNumber", dataJson.optString("backDocumentNumber"));

            dataParams.put("fullName", dataJson.optString("fullName"));
            dataParams.put("address", dataJson.optString("address"));

        } catch (JSONException exception) {
            // Unlike the other catch blocks, this one reports the error without printing the stack
            // trace. The listener still gets the same message, and the method still returns before
            // sending.
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        JSONObject guardParams = new JSONObject();
        try {
            guardParams.put("api_key", networkConfig.getApiKey());
            guardParams.put("package_name", DeviceInfo.getAppPackageName(context));
            guardParams.put("id_info", dataParams);
            guardParams.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            guardParams.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // ref_id here carries the onboarding id, not refID.
            guardParams.put("ref_id", onBoardingID);
            guardParams.put("extra", extra);
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                guardParams,
                buildUrl(Endpoints.UPDATE_OCR_PATH),
                "update-ocr",
                callbackFactory.similarityCallback(scanListener),
                false, false);
    }

    /**
     * This will create new applicant.
     *
     * @param dataJson      id information
     * @param xScannerConfig scanner Configuration
     * @param scanListener  Result listener
     */
    public void newApplicant(JSONObject dataJson, XScannerConfig xScannerConfig, ScanListener scanListener) {
        // Creates an applicant record. The reference id from the config drives ref_id, and it also
        // fills the second buildSignature slot. The one extra string is reused in both the nested
        // id_info and the outer body.
        JSONObject params = new JSONObject();
        try {
            final String extra = buildSignature("", xScannerConfig.getReferenceID());

            JSONObject data = new JSONObject();
            data.put("extra", extra);

            data.put("user_id", xScannerConfig.getUserID());
            // Concatenating with "" sends id_type as a string whatever type resolveEndpointCode returns.
            data.put("id_type", "" + DeviceInfo.resolveEndpointCode(xScannerConfig.getIdType(), false, networkConfig.getApiVersion()));
            // Only documentNumber and fullName are taken from dataJson. Missing keys become ""
            // through optString, so id_info always has both.
            data.put("documentNumber", dataJson.optString("documentNumber"));
            data.put("fullName", dataJson.optString("fullName"));
            params.put("id_info", data);
            params.put("api_key", networkConfig.getApiKey());
            params.put("ref_id", xScannerConfig.getReferenceID());
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("extra", extra);
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        // The reference id is also handed to onboardingCallback, so the callback can pair the
        // reply with the applicant it created.
        sendRequest(params, buildUrl(Endpoints.NEW_APPLICANT_PATH), "newApplicant", callbackFactory.onboardingCallback(scanListener, xScannerConfig.getReferenceID()), false, false);
    }
    /**
     * Processing ocr rectification.
     *
     * @param data         ocr data merged into the request
     * @param referenceID  reference id, sent only when not empty
     * @param onBoardingID onboarding id
     * @param scanListener Result listener
     */
    public void ocrRectification(JSONObject data, String referenceID, String onBoardingID, ScanListener scanListener) {
        // Merges caller OCR data with fixed identity fields. The result of mergeJson, not params
        // itself, is what gets sent.
        JSONObject params = new JSONObject();
        JSONObject dataParams;
        try {
            params.put("api_key", networkConfig.getApiKey());

            params.put("onboarding_id", onBoardingID);
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));

            // ref_id and extra are put on the merged object after the merge, so they replace any
            // same-named keys that came from params or data.
            dataParams = DeviceInfo.mergeJson(params, data);
            // referenceID must be non-null, since isEmpty() on null throws NullPointerException,
            // which the JSONException catch does not handle. An empty reference id means no ref_id
            // key at all.
            if(!referenceID.isEmpty()) dataParams.put("ref_id", referenceID);
            dataParams.put("extra", buildSignature(onBoardingID, ""));

        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(dataParams, buildUrl(Endpoints.OCR_RECTIFICATION_PATH), "ocrRectification", callbackFactory.strippedJsonCallback(scanListener), false, false);
    }
    /**
     * Saving Data to servers.
     */
    public void saveData(JSONObject idInformation, XScannerConfig xScannerConfig, boolean isVerified, ScanListener scanListener) {
        JSONObject params = new JSONObject();

        try {
            JSONObject dataParam = new JSONObject();
            dataParam.put("api_key", networkConfig.getApiKey());
            // An empty user id is sent as "0". For example, getUserID() "" gives user_id "0", and
            // "u42" passes through unchanged.
            dataParam.put("user_id", xScannerConfig.getUserID().isEmpty() ? "0" : xScannerConfig.getUserID());
            dataParam.put("extra", "");
            dataParam.put("onboarding_id", xScannerConfig.getOnBoardingID());

            JSONObject info = DeviceInfo.mergeJson(dataParam, idInformation);
            // replaceAll takes a regex, and "\\n" matches a newline. For example, "JL. MERDEKA\nNO
            // 5" becomes "JL. MERDEKA NO 5". A key missing from the merge is written back as "" by
            // optString, so these four keys are always present afterwards.
            info.put("fullName", info.optString("fullName").replaceAll("\\n", " "));
            info.put("address", info.optString("address").replaceAll("\\n", " "));
            info.put("village", info.optString("village").replaceAll("\\n", " "));
            info.put("rTRW", info.optString("rTRW").replaceAll("\\n", " "));
            // resolve date
            info.put("dateOfIssue", info.optString(
                    info.optString("dateOfIssue").isEmpty() ?
                            "backDateOfIssue" : "dateOfIssue"));
            // Same fallback as dateOfIssue. If expiredDate is empty, the value under
            // backExpiredDate is used instead. For example, expiredDate "" with backExpiredDate
            // "2030-05-01" sends "2030-05-01". If both are empty, the result stays "".
            info.put("expiredDate", info.optString(
                    info.optString("expiredDate").isEmpty() ?
                            "backExpiredDate" : "expiredDate"));

            params.put("id_info", info);

            params.put("api_key", networkConfig.getApiKey());
            params.put("onboarding_id", xScannerConfig.getOnBoardingID());
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("imei",DeviceInfo.getDeviceId(context));
            params.put("device_model",Build.MODEL);
            params.put("device_brand",Build.BRAND);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("platform", "Android");
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("billing_version", "1");
            params.put("os_ver", "Android " + Build.VERSION.RELEASE);
            // rescan is true only when overwrite is enabled and a reference id exists. For
            // example, overwrite true with reference id "" gives false.
            params.put("rescan", xScannerConfig.isOverwriteApplicantInfo() && !xScannerConfig.getReferenceID().isEmpty());
            params.put("hologram_save", isVerified);
            params.put("is_check_holo_swap", xScannerConfig.isCheckHoloOCRSwap());
            params.put("is_check_fr_swap", xScannerConfig.isCheckHoloOCRFRSwap());
            params.put("is_check_material", xScannerConfig.isCheckOCRMaterial());
            params.put("is_check_label", xScannerConfig.isCheckOCRLabel());
            // id_type here comes from mapLevelCode, unlike newApplicant and the log upload, which
            // use resolveEndpointCode.
            params.put("id_type", DeviceInfo.mapLevelCode(xScannerConfig.getIdType()));
            // ref_id is sent only for a non-empty reference id, so the server can tell an absent
            // reference from an empty one.
            if (!xScannerConfig.getReferenceID().isEmpty()) {
                params.put("ref_id", xScannerConfig.getReferenceID());
            }
            // The outer extra is signed with the onboarding id. The "extra" put on the base fields
            // before the merge belongs only to id_info.
            params.put("extra", buildSignature(xScannerConfig.getOnBoardingID(), ""));
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.SAVE_DATA2_PATH),
                "saveData",
                callbackFactory.statusResultCallback(scanListener),
                false, false);
    }

    /**
     * Saving Data with scan indicator details to servers.
     */
    public void saveDataDetail(JSONObject idInformation, JSONObject scanIndicator, XScannerConfig xScannerConfig, boolean isVerifiedByOCR, ScanListener scanListener) {
        JSONObject params = new JSONObject();
        try {
            JSONObject dataParams = new JSONObject();
            dataParams.put("api_key", networkConfig.getApiKey());
            dataParams.put("user_id", xScannerConfig.getUserID().isEmpty() ? "0" : xScannerConfig.getUserID());
            dataParams.put("extra", "");
            dataParams.put("onboarding_id", xScannerConfig.getOnBoardingID());


            JSONObject info = DeviceInfo.mergeJson(dataParams, idInformation);
            info.put("fullName", info.optString("fullName").replaceAll("\\n", " "));
            info.put("address", info.optString("address").replaceAll("\\n", " "));
            info.put("village", info.optString("village").replaceAll("\\n", " "));
            info.put("rTRW", info.optString("rTRW").replaceAll("\\n", " "));

            JSONObject indicator = new JSONObject();
            indicator.put("hologram_pass", scanIndicator.optString("HologramPass"));
            // isVerifiedByOCR picks the key family each indicator reads. When true, it reads
            // Hologram-prefixed keys. For example, document_version comes from
            // "HologramDocumentVersion". When false, it reads OCR or HologramOCR keys such as
            // "OCRDocumentCheck". hologram_pass, scanned_front_id and scanned_back_id always read
            // the same key.
            indicator.put("document_version", scanIndicator.optString(isVerifiedByOCR? "HologramDocumentVersion" : "OCRDocumentCheck"));
            indicator.put("timeout", scanIndicator.optString(isVerifiedByOCR ? "HologramTimeout" : "OCRTimeout"));
            indicator.put("close_by_user", scanIndicator.optString(isVerifiedByOCR ? "HologramCloseByUser" : "OCRCloseByUser"));
            indicator.put("scanned_front_id", scanIndicator.optString("OCRIDCardFront"));
            indicator.put("scanned_back_id", scanIndicator.optString("OCRIDCardBack"));
            indicator.put("ocr_swap_status", scanIndicator.optString(isVerifiedByOCR? "HologramSwap" : "HologramOCRSwap"));
            indicator.put("fr_swap_status", scanIndicator.optString(isVerifiedByOCR? "HologramFacialSwap" : "HologramOCRFacialSwap"));
            indicator.put("material_check_status", scanIndicator.optString(isVerifiedByOCR? "HologramMaterial" : "OCRMaterial"));
            indicator.put("label_check_status", scanIndicator.optString(isVerifiedByOCR? "HologramLabelCheck" : "OCRLabelCheck"));

            params.put("id_info", info);
            params.put("indicator_result", indicator);

            params.put("api_key", networkConfig.getApiKey());
            params.put("onboarding_id", xScannerConfig.getOnBoardingID());
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("imei",DeviceInfo.getDeviceId(context));
            params.put("device_model",Build.MODEL);
            params.put("device_brand",Build.BRAND);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("platform", "Android");
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("billing_version", "1");
            params.put("os_ver", "Android " + Build.VERSION.RELEASE);
            params.put("rescan", xScannerConfig.isOverwriteApplicantInfo() && !xScannerConfig.getReferenceID().isEmpty());
            // hologram_save takes the same flag that chose the indicator keys above.
            params.put("hologram_save", isVerifiedByOCR);
            params.put("is_check_holo_swap", xScannerConfig.isCheckHoloOCRSwap());
            params.put("is_check_fr_swap", xScannerConfig.isCheckHoloOCRFRSwap());
            params.put("is_check_material", xScannerConfig.isCheckOCRMaterial());
            params.put("is_check_label", xScannerConfig.isCheckOCRLabel());
            params.put("id_type", DeviceInfo.mapLevelCode(xScannerConfig.getIdType()));
            if (!xScannerConfig.getReferenceID().isEmpty()) {
                params.put("ref_id", xScannerConfig.getReferenceID());
            }
            params.put("extra", buildSignature(xScannerConfig.getOnBoardingID(), ""));
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.SAVE_DATA2_DETAIL_PATH),
                "saveDataDetail",
                callbackFactory.ocrResultCallback(scanListener),
                false, false);
    }
    /**
     * Saving Face Result.
     *
     * @param refID1          first image reference, sent only when not empty
     * @param refID2          second image reference, sent only when not empty
     * @param referenceID     reference id
     * @param onBoardingID    onboarding id
     * @param faceMatch       whether the faces are identical
     * @param confidenceScore face match confidence
     * @param scanListener    Result listener
     */
    public void saveFace(String refID1, String refID2, String referenceID, String onBoardingID, boolean faceMatch, double confidenceScore, ScanListener scanListener) {
        JSONObject params = new JSONObject();
        try {
            JSONObject faceResult = new JSONObject();
            faceResult.put("face_identical", faceMatch);
            faceResult.put("face_confidence", confidenceScore);


            params.put("api_key", networkConfig.getApiKey());
            params.put("onboarding_id", onBoardingID);
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("imei",DeviceInfo.getDeviceId(context));
            params.put("device_model",Build.MODEL);
            params.put("device_brand",Build.BRAND);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("platform", "Android");
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("billing_version", "1");
            params.put("ref_id",referenceID);
            params.put("os_ver", "Android " + Build.VERSION.RELEASE);
            // Image references are attached only when non-empty. For example, refID1 "abc" with
            // refID2 "" sends image_ref_1 alone.
            if(!refID1.isEmpty()) params.put("image_ref_1", refID1);
            if(!refID2.isEmpty())   params.put("image_ref_2", refID2);
            params.put("extra", buildSignature(onBoardingID, ""));
            params.put("face_result", faceResult.toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.SAVE_FACE_PATH),
                "saveFace",
                callbackFactory.successCallback(scanListener),
                false, false);
    }
    /**
     * Passes "" for both image references to saveFace, so neither image_ref_1 nor image_ref_2
     * appears in the body.
     */
    public void saveFaceResult(String referenceID, String onBoardingID, boolean faceMatch, double confidenceScore, ScanListener scanListener) {
        saveFace("", "", referenceID, onBoardingID, faceMatch, confidenceScore, scanListener);
    }
    /**
     * Saving User Confirmation when confirming real id in scanner.
     *
     * @param dataJson      data json.
     * @param warnList      Scan Warning List
     * @param xScannerConfig scanner Configuration
     * @param isVerified    scan verified via ocr of hologram
     * @param scanListener  Result Listener
     */
    public void scannerConfirmation(JSONObject dataJson, String warnList, XScannerConfig xScannerConfig, boolean isVerified, ScanListener scanListener) {
        JSONObject params = new JSONObject();
        try {
            JSONObject dataParam = new JSONObject();

            dataParam.put("api_key", networkConfig.getApiKey());
            dataParam.put("user_id", xScannerConfig.getUserID().isEmpty() ? "0" : xScannerConfig.getUserID());
            dataParam.put("extra", "");
            dataParam.put("onboarding_id", xScannerConfig.getOnBoardingID());

            JSONObject info = DeviceInfo.mergeJson(dataParam, dataJson);
            // warn is added to id_info, not the outer body, and only when warnList is non-empty. A
            // null warnList throws NullPointerException here.
            if (!warnList.isEmpty()) {
                info.put("warn", warnList);
            }
            params.put("id_info", info);
            params.put("api_key", networkConfig.getApiKey());
            params.put("onboarding_id", xScannerConfig.getOnBoardingID());
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("imei",DeviceInfo.getDeviceId(context));
            params.put("device_model",Build.MODEL);
            params.put("device_brand",Build.BRAND);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("platform", "Android");
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            params.put("billing_version", "1");
            params.put("os_ver", "Android " + Build.VERSION.RELEASE);
            params.put("rescan", xScannerConfig.isOverwriteApplicantInfo() && !xScannerConfig.getReferenceID().isEmpty());
            params.put("hologram_save", isVerified);
            params.put("is_check_holo_swap", xScannerConfig.isCheckHoloOCRSwap());
            params.put("is_check_fr_swap", xScannerConfig.isCheckHoloOCRFRSwap());
            params.put("is_check_material", xScannerConfig.isCheckOCRMaterial());
            params.put("is_check_label", xScannerConfig.isCheckOCRLabel());
            params.put("id_type", DeviceInfo.mapLevelCode(xScannerConfig.getIdType()));
            if (!xScannerConfig.getReferenceID().isEmpty()) {
                params.put("ref_id", xScannerConfig.getReferenceID());
            }
            params.put("extra", buildSignature(xScannerConfig.getOnBoardingID(), ""));
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.CONFIRMATION_PATH),
                "scannerConfirmation",
                callbackFactory.statusCallback(scanListener),
                false, false);
    }

    /**
     * Logs a model run. The caller's time string fills both log_time and request_time, while date
     * still comes from the current clock.
     */
    public void uploadCroppingModelLog(String modelName, String modelVersion, String imagePassing, String time, boolean isSelfie, XScannerConfig xScannerConfig, final ScanListener scanListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("api_key", networkConfig.getApiKey());
            params.put("onboarding_id", xScannerConfig.getOnBoardingID());
            params.put("ref_id", xScannerConfig.getReferenceID());
            params.put("package_name", DeviceInfo.getAppPackageName(context));
            params.put("device_mac", DeviceInfo.getAndroidId(context));
            params.put("device_imei", DeviceInfo.getDeviceId(context));
            params.put("device_brand", Build.BRAND);
            params.put("device_model", Build.MODEL);
            params.put("platform", "Android");
            params.put("log_details", imagePassing);
            params.put("log_time", time);
            params.put("model_name", modelName);
            params.put("model_version", modelVersion);
            // isSelfie is passed through to resolveEndpointCode, so the same id type can map to a
            // different card_type for selfie logs.
            params.put("card_type", DeviceInfo.resolveEndpointCode(xScannerConfig.getIdType(), isSelfie, networkConfig.getApiVersion()));
            params.put("request_time", time);
            params.put("date", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"));
            params.put("extra", buildSignature("", xScannerConfig.getReferenceID()));
        } catch (JSONException exception) {
            exception.printStackTrace();
            scanListener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.I8_LOG_PATH),
                "uploadCroppingModelLog",
                callbackFactory.logRefCallback(scanListener),
                false,
                false
        );
    }

    /**
     * Uploads a bitmap as Base64 text, compressed at the config's hologram quality. type is sent
     * as a JSON number, and the extra is signed with the reference id.
     */
    public void uploadUncropImageLog(Bitmap croppedImage, int type, XScannerConfig config, final ScanListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("onboarding_id", config.getOnBoardingID());
            params.put("ref_id", config.getReferenceID());
            params.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // The bitmap is encoded before the request is built, so a large image is held in
            // memory as one Base64 string inside the JSON body.
            params.put("file", DeviceInfo.encodeBitmapToBase64(croppedImage, config.getHologramQuality()));
            params.put("type", type);
            params.put("extra", buildSignature("", config.getReferenceID()));
        } catch (JSONException exception) {
            exception.printStackTrace();
            listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
            return;
        }

        sendRequest(
                params,
                buildUrl(Endpoints.I8_IMAGE_PATH),
                "uploadUncropImageLog",
                callbackFactory.onboardingImageCallback(listener),
                true, false);
    }
    /**
     * Names this access object "DataRecordAccess" for the superclass. create always passes the
     * application context here.
     */
    private DataRecordAccess(Context context) {
        super("DataRecordAccess", context);
    }
}
