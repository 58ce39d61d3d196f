/*
 * Turns org.json server responses into calls on a ScanListener. Each factory method builds a new
 * anonymous ResponseCallback that keeps the given listener, plus the refID for onboardingCallback.
 * Every onError passes the error string to the listener unchanged. Every onResponse reads fields
 * with opt getters, so a missing key gives a default instead of throwing. Three callbacks need
 * status 200 and send anything else to the inherited handleParseError with the request and raw
 * response. Two reject status 101, and the rest pass status or fields straight through.
 */
package com.garraro.data;

import org.json.JSONObject;

/**
 * Builds {@link ResponseCallback} handlers that read server responses and
 * pass the results on to a {@link ScanListener}.
 *
 * <p>Unexpected responses are reported through {@link JsonErrorHandler}.</p>
 */
public class ResponseHandler extends JsonErrorHandler {
	/**
	 * The listener goes only to the JsonErrorHandler constructor; this class keeps no fields of
	 * its own.
	 */
	public ResponseHandler(ServerResponseListener serverResponseListener) {
		super(serverResponseListener);
	}

	public ResponseCallback imageReferenceCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// optString returns an empty string when the key is absent, so the listener can
				// receive "" as the id; the second argument is always empty.
				String imageRefID = response.optString("image_reference_id");
				listener.onErrorDetail(imageRefID, "");
			}
		};
	}

	public ResponseCallback onboardingCallback(final ScanListener listener, final String refID) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// optInt without a default gives 0 when status is missing or not numeric, so such
				// a response takes the error branch.
				int status = response.optInt("status");
				if (status == 200) {
					String onboardingID = response.optString("onboarding_id");
					// refID is the value captured when the callback was created, not one read from
					// the response.
					listener.onValue(refID, onboardingID);
				} else {
					Exception ex = new Exception("Status not 200");
					ResponseHandler.this.handleParseError(request, ex, response);
				}
			}
		};
	}

	public ResponseCallback strippedJsonCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// The default of -1 means a missing status is not 101, so the response still goes
				// to the else branch and the listener.
				int status = response.optInt("status", -1);
				if (status == 101) {
					listener.onError("101-Invalid Record.");
				} else {
					JSONObject clean = null;
					try {
						// Reparsing the text makes a separate copy, so removing status does not
						// change the caller's response; for example, {"status":200,"name":"A"}
						// becomes {"name":"A"}.
						clean = new JSONObject(response.toString());
						clean.remove("status");
					} catch (Exception ex) {
						ResponseHandler.this.handleParseError(request, ex, response);
						return;
					}

					listener.onJsonError(clean);
				}
			}
		};
	}

	public ResponseCallback ocrResultCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				String refID = response.optString("ref_id");
				// optJSONObject returns null when the key is absent or not an object, so the
				// listener may receive null here.
				JSONObject mLivenessResult = response.optJSONObject("text_similarity_result");
				JSONObject finalResult = new JSONObject();

				// Each field is copied only if present, under a new key; for example, a response
				// holding only material_check_status "pass" yields {"OCRMaterial":"pass"}.
				try {
					if (response.has("id_number_format")) {
						finalResult.put("OCRIDNumberFormat", response.optString("id_number_format"));
					}

					if (response.has("ocr_swap_status")) {
						finalResult.put("HologramOCRSwap", response.optString("ocr_swap_status"));
					}

					if (response.has("fr_swap_status")) {
						finalResult.put("HologramOCRFacialSwap", response.optString("fr_swap_status"));
					}

					if (response.has("material_check_status")) {
						finalResult.put("OCRMaterial", response.optString("material_check_status"));
					}

					if (response.has("label_check_status")) {
						finalResult.put("OCRLabelCheck", response.optString("label_check_status"));
					}
				} catch (Exception ex) {
					ResponseHandler.this.handleParseError(request, ex, response);
					return;
				}

				listener.onDocumentResult(refID, finalResult, mLivenessResult);
			}
		};
	}

	public ResponseCallback statusResultCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				String refID = response.optString("ref_id");
				// Status is passed through unchecked, with -1 standing for a missing value.
				int status = response.optInt("status", -1);
				JSONObject mLivenessResult = response.optJSONObject("text_similarity_result");
				listener.onErrorCodeJson(refID, status, mLivenessResult);
			}
		};
	}

	public ResponseCallback successCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// As in onboardingCallback, a missing status reads as 0 and is reported as a parse
				// error.
				int status = response.optInt("status");
				if (status == 200) {
					listener.onComplete();
				} else {
					Exception ex = new Exception("Status not 200");
					ResponseHandler.this.handleParseError(request, ex, response);
				}
			}
		};
	}

	public ResponseCallback simpleSuccessCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				int status = response.optInt("status");
				// Same status check as successCallback, but success is signalled through onStarted
				// instead of onComplete.
				if (status == 200) {
					listener.onStarted();
				} else {
					Exception ex = new Exception("Status not 200");
					ResponseHandler.this.handleParseError(request, ex, response);
				}
			}
		};
	}

	public ResponseCallback statusCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				String refID = response.optString("ref_id");
				// Reads the same three values as statusResultCallback but reports them through
				// onResultWithCode.
				int status = response.optInt("status", -1);
				JSONObject mLivenessResult = response.optJSONObject("text_similarity_result");
				listener.onResultWithCode(refID, status, mLivenessResult);
			}
		};
	}

	public ResponseCallback similarityCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// Only 101 is turned into an error; any other status, including a missing one,
				// forwards the similarity object, which may be null.
				int status = response.optInt("status", -1);
				if (status == 101) {
					listener.onError("101-Invalid Record.");
				} else {
					JSONObject mLivenessResult = response.optJSONObject("text_similarity_result");
					listener.onJsonDetails(mLivenessResult);
				}
			}
		};
	}

	public ResponseCallback logRefCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// A missing log_ref_id reaches the listener as an empty string.
				String logRefID = response.optString("log_ref_id");
				listener.onMessage(logRefID);
			}
		};
	}

	public ResponseCallback onboardingImageCallback(final ScanListener listener) {
		return new ResponseCallback() {
			@Override
			public void onError(String errorDetails) {
				listener.onError(errorDetails);
			}

			@Override
			public void onResponse(ApiRequest request, JSONObject response) {
				// Both ids default to empty strings, so onPairResult is called even when either is
				// absent.
				String onboardingID = response.optString("onboarding_id");
				String imageRefID = response.optString("image_reference_id");
				listener.onPairResult(onboardingID, imageRefID);
			}
		};
	}
}
