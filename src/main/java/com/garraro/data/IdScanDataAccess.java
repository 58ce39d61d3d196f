package com.garraro.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.garraro.util.DeviceInfo;
import com.garraro.util.LicenseManager;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.models.XenLicense;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data access for ID (document) scanning.
 *
 * <p>Builds the JSON requests for the scanner uploads and sends them with
 * the matching {@link DataScanIdAccess} callbacks.</p>
 */
public class IdScanDataAccess extends BaseDataAccess {
	/**
	 * One callback factory per instance, bound to this object. Every upload method takes its
	 * callbacks from here.
	 */
	private final DataScanIdAccess responseCallbacks = new DataScanIdAccess(this);

	private IdScanDataAccess(Context context) {
		super("DataScanIDAccess", context);
	}

	/**
	 * Factory method: creates an {@link IdScanDataAccess} for the "module_data" key.
	 *
	 * @param context    caller context
	 * @param moduleName module key — only {@code "module_data"} is supported
	 * @return new instance, or {@code null} for unrecognised module names
	 */
	public static IdScanDataAccess createModule(Context context, String moduleName) {
		// The module key is matched ignoring case. moduleName must not be null, because it is
		// dereferenced here.
		if (!moduleName.equalsIgnoreCase("module_data")) {
			return null;
		} else {
			// Only the application context is kept, so the instance does not hold on to the
			// caller's own context.
			return new IdScanDataAccess(context.getApplicationContext());
		}
	}

	/**
	 * Uploads a multi-frame scan: {@code license.maxMultiframe} frames
	 * serialised as a JSON object keyed by frame index.
	 *
	 * @param indexes         frame index keys
	 * @param croppedImages   cropped frame bitmaps (used when type 1)
	 * @param uncropedImages  uncropped frame bitmaps (used when type 2 or multiframe enabled)
	 * @param type            scan type sent with the request
	 * @param scannerData     scanner configuration
	 * @param isFrontSide     sent as the request's {@code rescan} flag
	 * @param listener        scan pipeline callback
	 */
	public void uploadMultiframe(ArrayList<Integer> indexes, ArrayList<Bitmap> croppedImages,
								 ArrayList<Bitmap> uncropedImages, int type,
								 XScannerConfig scannerData, boolean isFrontSide,
								 ScanListener listener) {
		JSONObject jsonObject = new JSONObject();
		// Read once. Its frame count and multiframe flag drive both loops below.
		XenLicense license = LicenseManager.create(this.context).getLicense();

		try {
			// Security level 2. uploadScan sends level 1 to the same id-scanner path.
			jsonObject.put("security", 2);
			if (type == 1) {
				JSONObject crop = new JSONObject();
				// The loop count comes from the license, not the lists, so indexes and
				// croppedImages each need at least getMaxMultiframe() entries. Keys are the frame
				// indexes as strings: indexes [4, 9] give keys "4" and "9". A repeated index
				// overwrites the earlier frame.
				for (int i = 0; i < license.getMaxMultiframe(); ++i) {
					crop.put("" + indexes.get(i), DeviceInfo.scaleAndEncodeBitmap(croppedImages.get(i), scannerData.getOcrScannerQuality(), false));
				}
				jsonObject.put("crop", crop);
			}

			// Uncropped frames are sent for type 2 or whenever the license enables multiframe, so
			// a type 1 scan may carry both crop and uncrop.
			if (type == 2 || license.isMultiframeStatus()) {
				JSONObject uncrop = new JSONObject();
				for (int i = 0; i < license.getMaxMultiframe(); ++i) {
					uncrop.put("" + indexes.get(i), DeviceInfo.encodeBitmapToBase64(uncropedImages.get(i), scannerData.getHologramQuality()));
				}
				jsonObject.put("uncrop", uncrop);
			}

			// counter is the size of uncropedImages, which can differ from the getMaxMultiframe()
			// frames encoded above.
			int counter = uncropedImages.size();
			jsonObject.put("counter", counter);
		} catch (JSONException ex) {
			ex.printStackTrace();
			// Listener errors use a "code-message" string, the same shape as "101-Invalid Record."
			// in ResponseHandler.
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		this.postIdScan(jsonObject, type, scannerData, isFrontSide, listener);
	}

	/**
	 * Single-frame form of uploadMultiframe: one frame keyed "1", counter fixed at 1, security 2.
	 * It is posted to the id-scanner-detail endpoint instead of id-scanner.
	 */
	public void uploadSecureScan(Bitmap croppedImage, Bitmap uncropedImage, int type, XScannerConfig scannerData, boolean isFront, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("security", 2);
			if (type == 1) {
				JSONObject crop = new JSONObject();
				// Cropped frames are encoded at OCR quality and uncropped ones at hologram
				// quality.
				crop.put("1", DeviceInfo.scaleAndEncodeBitmap(croppedImage, scannerData.getOcrScannerQuality(), false));
				jsonObject.put("crop", crop);
			}

			if (type == 2 || LicenseManager.create(this.context).getLicense().isMultiframeStatus()) {
				JSONObject uncrop = new JSONObject();
				uncrop.put("1", DeviceInfo.encodeBitmapToBase64(uncropedImage, scannerData.getHologramQuality()));
				jsonObject.put("uncrop", uncrop);
			}

			jsonObject.put("counter", 1);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		this.postDetailScan(jsonObject, type, scannerData, isFront, listener);
	}

	/**
	 * Uploads a cropped front image to the OCR scanner endpoint.
	 *
	 * @param image      cropped image
	 * @param isDocument passed on to the card type lookup
	 * @param scanData   scanner configuration
	 * @param listener   scan pipeline callback
	 */
	public void uploadOcrCrop(Bitmap image, boolean isDocument, XScannerConfig scanData, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject ocrData = new JSONObject();
			ocrData.put("onboarding_id", scanData.getOnBoardingID());
			ocrData.put("ref_id", scanData.getReferenceID());
			ocrData.put("api_key", this.networkConfig.getApiKey());
			ocrData.put("package_name", DeviceInfo.getAppPackageName(this.context));
			ocrData.put("card_type", DeviceInfo.resolveEndpointCode(scanData.getIdType(), isDocument, this.networkConfig.getApiVersion()));
			ocrData.put("platform", "Android");
			ocrData.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
			ocrData.put("id_front", DeviceInfo.encodeBitmapToBase64(image, scanData.getOcrScannerQuality()));
			String idFrontExtra = "";
			// Material and label checks are requested only for ID type 1 when the image is not a
			// document.
			if (scanData.getIdType() == 1 && !isDocument) {
				ocrData.put("material_check", scanData.isCheckOCRMaterial());
				ocrData.put("label_check", scanData.isCheckOCRLabel());
			}

			// The signature covers an empty extra string and the reference ID.
			ocrData.put("extra", this.buildSignature(idFrontExtra, scanData.getReferenceID()));
			jsonObject.put("ocr", ocrData);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		// Crop uploads go to the i8 path with createAvatarCallback. Uncropped ones use
		// /webservices/ocr-scanner.
		String service = this.buildUrl(Endpoints.I8_OCR_SCANNER_PATH);
		ResponseCallback response = this.responseCallbacks.createAvatarCallback(listener);
		this.sendRequest(jsonObject, service, "uploadOCRScannerCropImage", response, false, false);
	}

	/**
	 * Adds the scanner metadata to the frame payload and posts it, wrapped in
	 * {@code {"ocr":{…}}}, to the id-scanner-detail endpoint.
	 */
	private void postDetailScan(JSONObject metaData, int type, XScannerConfig scannerData, boolean isFrontSide, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();

		try {
			// metaData is the caller's payload and is changed in place. These keys replace any
			// keys of the same name already in it.
			metaData.put("type", type);
			metaData.put("card_type", DeviceInfo.resolveEndpointCode(scannerData.getIdType(), false, this.networkConfig.getApiVersion()));
			metaData.put("rescan", isFrontSide);
			metaData.put("is_check_material", scannerData.isCheckOCRMaterial());
			metaData.put("is_check_label", scannerData.isCheckOCRLabel());
			// Hologram checking is requested only when the config asks for it and the license also
			// allows it.
			metaData.put("is_check_hologram",
					scannerData.isCheckHologram() && LicenseManager.create(this.context).getLicense().isHologramStatus());
			metaData.put("onboarding_id", scannerData.getOnBoardingID());
			metaData.put("api_key", this.networkConfig.getApiKey());
			metaData.put("package_name", DeviceInfo.getAppPackageName(this.context));
			metaData.put("device_mac", DeviceInfo.getAndroidId(this.context));
			metaData.put("device_brand", Build.BRAND);
			metaData.put("device_model", Build.MODEL);
			metaData.put("platform", "Android");
			metaData.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
			jsonObject.put("ocr", metaData);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		String service = this.buildUrl(Endpoints.ID_SCANNER_DETAIL_PATH);
		ResponseCallback response = this.responseCallbacks.createOcrCallback(listener);
		this.sendRequest(jsonObject, service, "scannerUploadDetail", response, true, false);
	}

	/**
	 * Adds the scanner metadata to the frame payload and posts it, wrapped in
	 * {@code {"ocr":{…}}}, to the id-scanner endpoint.
	 */
	private void postIdScan(JSONObject metaData, int type, XScannerConfig scannerData, boolean isFrontSide, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();

		try {
			metaData.put("type", type);
			metaData.put("card_type", DeviceInfo.resolveEndpointCode(scannerData.getIdType(), false, this.networkConfig.getApiVersion()));
			metaData.put("rescan", isFrontSide);
			metaData.put("is_check_material", scannerData.isCheckOCRMaterial());
			metaData.put("is_check_label", scannerData.isCheckOCRLabel());
			metaData.put("is_check_hologram",
					scannerData.isCheckHologram() && LicenseManager.create(this.context).getLicense().isHologramStatus());
			metaData.put("onboarding_id", scannerData.getOnBoardingID());
			metaData.put("api_key", this.networkConfig.getApiKey());
			metaData.put("package_name", DeviceInfo.getAppPackageName(this.context));
			metaData.put("device_mac", DeviceInfo.getAndroidId(this.context));
			metaData.put("device_brand", Build.BRAND);
			metaData.put("device_model", Build.MODEL);
			metaData.put("platform", "Android");
			metaData.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
			jsonObject.put("ocr", metaData);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		// The license is read again here and handed to the scan callback together with the scan
		// type.
		XenLicense license = LicenseManager.create(this.context).getLicense();
		String service = this.buildUrl(Endpoints.ID_SCANNER_PATH);
		ResponseCallback response = this.responseCallbacks.createScanCallback(listener, scannerData, license, type);
		this.sendRequest(jsonObject, service, "scannerUpload", response, true, false);
	}

	/**
	 * Uploads a single-frame ID scan (security level 1) to the id-scanner endpoint.
	 */
	public void uploadScan(Bitmap croppedImage, Bitmap uncropedImage, int type, XScannerConfig scannerData, boolean isFrontSide, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("security", 1);
			if (type == 1) {
				JSONObject crop = new JSONObject();
				crop.put("1", DeviceInfo.scaleAndEncodeBitmap(croppedImage, scannerData.getOcrScannerQuality(), false));
				jsonObject.put("crop", crop);
			}

			if (type == 2 || LicenseManager.create(this.context).getLicense().isMultiframeStatus()) {
				JSONObject uncrop = new JSONObject();
				uncrop.put("1", DeviceInfo.encodeBitmapToBase64(uncropedImage, scannerData.getHologramQuality()));
				jsonObject.put("uncrop", uncrop);
			}

			jsonObject.put("counter", 1);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		this.postIdScan(jsonObject, type, scannerData, isFrontSide, listener);
	}

	/**
	 * Uploads a document image to the document-scanner endpoint.
	 *
	 * @param image      document bitmap
	 * @param isDocument passed on to the card type lookup
	 * @param scanData   scanner configuration (hologram quality controls compression)
	 * @param listener   scan pipeline callback
	 */
	public void uploadDocumentScan(Bitmap image, boolean isDocument, XScannerConfig scanData, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();

		try {
			JSONObject metaData = new JSONObject();
			metaData.put("onboarding_id", scanData.getOnBoardingID());
			metaData.put("api_key", this.networkConfig.getApiKey());
			metaData.put("package_name", DeviceInfo.getAppPackageName(this.context));
			metaData.put("card_type", DeviceInfo.resolveEndpointCode(scanData.getIdType(), isDocument, this.networkConfig.getApiVersion()));
			metaData.put("device_mac", DeviceInfo.getAndroidId(this.context));
			metaData.put("device_brand", Build.BRAND);
			metaData.put("device_model", Build.MODEL);
			metaData.put("platform", "Android");
			metaData.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// Unlike uploadOcrCrop, the front image is encoded at hologram quality here, and the
			// back side is always sent empty.
			metaData.put("id_front", DeviceInfo.encodeBitmapToBase64(image, scanData.getHologramQuality()));
			metaData.put("id_back", "");
			// ref_id is left out entirely when it is empty. getReferenceID() must not return null.
			if (!scanData.getReferenceID().isEmpty()) {
				metaData.put("ref_id", scanData.getReferenceID());
			}

			jsonObject.put("ocr", metaData);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		String path = this.buildUrl(Endpoints.DOCUMENT_SCANNER_PATH);
		ResponseCallback response = this.responseCallbacks.createNameSimilarityCallback(listener);
		this.sendRequest(jsonObject, path, "uploadOCR", response, false, false);
	}

	/**
	 * Submits the front and back images to the task queue endpoint.
	 * Missing images are sent as empty strings.
	 *
	 * @param frontImage front image, may be null
	 * @param backImage  back image, may be null
	 * @param scanData   scanner configuration
	 * @param listener   scan pipeline callback
	 */
	public void submitToQueue(Bitmap frontImage, Bitmap backImage, XScannerConfig scanData, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject ocrData = new JSONObject();
			ocrData.put("onboarding_id", scanData.getOnBoardingID());
			ocrData.put("ref_id", scanData.getReferenceID());
			ocrData.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
			ocrData.put("card_type", DeviceInfo.resolveEndpointCode(scanData.getIdType(), false, this.networkConfig.getApiVersion()));
			ocrData.put("material_check", scanData.isCheckOCRMaterial());
			ocrData.put("label_check", scanData.isCheckOCRLabel());
			// Null images become empty strings, so front_id and back_id are always present.
			ocrData.put("front_id", frontImage != null ? DeviceInfo.encodeBitmapToBase64(frontImage, scanData.getHologramQuality()) : "");
			ocrData.put("back_id", backImage != null ? DeviceInfo.encodeBitmapToBase64(backImage, scanData.getHologramQuality()) : "");
			ocrData.put("extra", this.buildSignature("", scanData.getReferenceID()));
			jsonObject.put("ocr", ocrData);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		// Posted to the queue endpoint with the basic callback. Both sendRequest flags are false
		// here, while the id-scanner uploads pass true first.
		String service = this.buildUrl(Endpoints.TASK_STEP1_PATH);
		ResponseCallback response = this.responseCallbacks.createBasicCallback(listener);
		boolean post = false;
		boolean includeSignature = false;
		this.sendRequest(jsonObject, service, "uploadScannerQueue", response, post, includeSignature);
	}

	/**
	 * Uploads the uncropped image to the OCR scanner endpoint.
	 *
	 * @param image      full frame bitmap
	 * @param isDocument passed on to the card type lookup
	 * @param scanData   scanner configuration
	 * @param listener   scan pipeline callback
	 */
	public void uploadOcrUncrop(Bitmap image, boolean isDocument, XScannerConfig scanData, ScanListener listener) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject ocrData = new JSONObject();
			ocrData.put("onboarding_id", scanData.getOnBoardingID());
			ocrData.put("ref_id", scanData.getReferenceID());
			ocrData.put("api_key", this.networkConfig.getApiKey());
			ocrData.put("package_name", DeviceInfo.getAppPackageName(this.context));
			ocrData.put("card_type", DeviceInfo.resolveEndpointCode(scanData.getIdType(), isDocument, this.networkConfig.getApiVersion()));
			ocrData.put("platform", "Android");
			ocrData.put("request_time", DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// Same payload as uploadOcrCrop, but the image goes under id_image and is encoded at
			// hologram quality.
			ocrData.put("id_image", DeviceInfo.encodeBitmapToBase64(image, scanData.getHologramQuality()));
			String idFrontExtra = "";
			if (scanData.getIdType() == 1 && !isDocument) {
				ocrData.put("material_check", scanData.isCheckOCRMaterial());
				ocrData.put("label_check", scanData.isCheckOCRLabel());
			}

			ocrData.put("extra", this.buildSignature(idFrontExtra, scanData.getReferenceID()));
			jsonObject.put("ocr", ocrData);
		} catch (JSONException ex) {
			ex.printStackTrace();
			listener.onError("503-Unable to create JSON Request. Unable to encrypt request body.");
			return;
		}

		String service = this.buildUrl(Endpoints.OCR_SCANNER_PATH);
		ResponseCallback response = this.responseCallbacks.createApiVersionCallback(listener);
		boolean post = true;
		boolean includeSignature = false;
		this.sendRequest(jsonObject, service, "uploadOCRScannerUncropImage", response, post, includeSignature);
	}
}
