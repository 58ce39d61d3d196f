/*
 * Receives the face comparison outcome for an IdCardScanner. The boolean verdict is written to the
 * scanner's metadata as "OCRFaceComparable", and then the session finishes. A failure delivers a
 * 4106 result instead.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;

import org.json.JSONException;

final class FaceCompareCallback extends EmptyScanListener {
    final IdCardScanner v3Controller;
    final Activity activity;

    public FaceCompareCallback(IdCardScanner v3, Activity activity) {
        this.v3Controller = v3;
        this.activity = activity;
    }

    @Override
    public final void onError(String msg) {
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.v3Controller.messages =
                    String.format("%s\n%s", this.v3Controller.messages, parts[1]);
        }
        this.v3Controller.deliverResult(
                String.format("%s\n%s", "4106-Unable to compare ID Card's Photo Image.", parts[0]));
    }

    @Override
    public final void onBoolScore(boolean result, double score) {
        try {
            // The verdict is stored as the text "true" or "false", not as a JSON boolean. The
            // score argument is not used, and finishSession still runs if the put throws.
            this.v3Controller.metadata.put("OCRFaceComparable", result ? "true" : "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.v3Controller.finishSession(this.activity);
    }
}
