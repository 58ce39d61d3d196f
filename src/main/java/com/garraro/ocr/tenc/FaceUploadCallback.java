/*
 * Last upload step on an IdScanner session. The face image reference is stored under "refFace",
 * and then the config decides whether a face comparison runs or the session finishes directly. An
 * upload error ends the session with a 306 result naming the face image.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONException;

final class FaceUploadCallback extends EmptyScanListener {
    final IdScanner session;
    final XScannerConfig config;
    final Activity activity;

    public FaceUploadCallback(IdScanner session, XScannerConfig config, Activity activity) {
        this.session = session;
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void onErrorDetail(String code, String message) {
        try { this.session.images.put("refFace", code); } catch (JSONException ignored) {}
        // The flag is read from the config when the callback fires, not when the callback was
        // built. Changes made to that config object in between therefore take effect.
        if (this.config.isCheckFaceComparable()) {
            this.session.runFaceComparison(this.activity);
        } else {
            this.session.finishSession(this.activity);
        }
    }

    @Override
    public final void onError(String msg) {
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.session.messages = String.format("%s\n%s", this.session.messages, parts[1]);
        }
        this.session.deliverResult(
                String.format("%s\n%s", String.format("306-Unable to upload %s Image to server for processing.", "Face ID"), parts[0]));
    }
}
