/*
 * Builds the callbacks for the license and access-token replies. The license callback copies
 * service keys and feature flags from the JSON into a new XenLicense and hands it to
 * onLicenseLoaded. The token callback saves the token and its expiry to SharedPrefsStore before
 * calling onComplete.
 */
package com.garraro.data;

import android.content.Context;

import com.garraro.util.models.XenLicense;

import org.json.JSONObject;

class LicenseAndTokenHandlers extends JsonErrorHandler {

    public LicenseAndTokenHandlers(ServerResponseListener listener) {
        super(listener);
    }

    public ResponseCallback createLicenseHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                XenLicense lic = new XenLicense();

                lic.setMbLicensekey(json.optString("microblink_key"));
                lic.setScannerStatus(json.optInt("microblink_status", 0) == 1);

                // liveness_key holds "accessKey|secretKey"
                String keys[] = json.optString("liveness_key").split("\\|");
                // Both keys are set only when the split yields at least two parts. For example,
                // "a|b|c" sets a and b and ignores c. A missing value splits into one empty part
                // and leaves both keys unset.
                if (keys.length > 1) {
                    lic.setAaiAccesskey(keys[0]);
                    lic.setAaiSecretkey(keys[1]);
                }

                // Each flag is true only when its value is 1. The scanner, face, IDV and KBA flags
                // default to off when their keys are missing.
                lic.setFaceLiveDetectStatus(json.optInt("facematch_status", 0) == 1);
                lic.setIdVerificationStatus(json.optInt("idv_status", 0) == 1);
                lic.setKbaStatus(json.optInt("kba_status", 0) == 1);
                // A missing no_of_frame keeps whatever maximum the new XenLicense already holds.
                lic.setMaxMultiframe(json.optInt("no_of_frame", lic.getMaxMultiframe()));
                // Unlike the other flags, hologram and landmark default to on when their keys are
                // missing, because their fallback is 1.
                lic.setHologramStatus(json.optInt("hologram_status", 1) == 1);
                lic.setLandmarkStatus(json.optInt("landmark_status", 1) == 1);

                listener.onLicenseLoaded(lic);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        };
    }

    public ResponseCallback createTokenHandler (final Context context, final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                final String localToken = json.optString("access_token");
                final String expiredAt = json.optString("expired_at");

                // Both values are stored before onComplete so the listener can read them; missing
                // fields are stored as empty strings.
                SharedPrefsStore.getInstance(context).putString("garraro_local_token", localToken);
                SharedPrefsStore.getInstance(context).putString("garraro_local_token_expired_datetime", expiredAt);
                listener.onComplete();
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        };
    }
}
