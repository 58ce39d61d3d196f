/*
 * Handles the landmark request sent by checkLandmarks. On success it stores the JSON as
 * sessionData, passes it to the scanner callback, and reports deployment as successful. On error
 * it appends the debug part to the session's debug text and reports deployment as failed with a
 * 308 message.
 */
package com.garraro.ocr.tenc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.LoadingManager;

import org.json.JSONObject;

/// Listener fired after the landmark check completes on an ID card.
final class V1LandmarkCallback extends EmptyScanListener {

    final IdCardScanSession owner;

    public V1LandmarkCallback(IdCardScanSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onJsonEvent(JSONObject json) {
        IdCardScanSession.setLandmarkJson(owner, json);
        IdCardScanSession.getCallback(owner).scanLandmarkInformation(IdCardScanSession.getLandmarkJson(owner));
        IdCardScanSession.getCallback(owner).scanCompleteDeployment(true, "");
    }

    @Override
    public final void onError(String error) {
        LoadingManager.dismiss();
        String[] parts = error.split("\\|");
        if (parts.length > 1) {
            IdCardScanSession.setDebugInfoPending(owner,
                    String.format("%s\n%s",
                            IdCardScanSession.getDebugInfo(owner),
                            parts[1]));
        }
        String hostError = parts[0];
        IdCardScanSession.getCallback(owner).scanCompleteDeployment(false,
                String.format("%s\n%s", "308-Unable to process Landmark Details from ID Card.", hostError));
    }
}
