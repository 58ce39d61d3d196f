/*
 * Handles the result of uploading the back ID image for an IdScanner session. A reference result
 * goes into the session's images JSON, and then the face upload starts. An error ends the session
 * with a 306 result.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;

import org.json.JSONException;

final class BackIdUploadCallback extends EmptyScanListener {
    final IdScanner session;
    final Activity activity;

    public BackIdUploadCallback(IdScanner session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }

    @Override
    public final void onErrorDetail(String code, String message) {
        // The first argument is kept as the back image reference. A JSONException is ignored, so
        // the face upload still starts.
        try { this.session.images.put("refBackID", code); } catch (JSONException ignored) {}
        this.session.uploadFace(this.activity);
    }

    @Override
    public final void onError(String msg) {
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.session.messages = String.format("%s\n%s", this.session.messages, parts[1]);
        }
        this.session.deliverResult(
                String.format("%s\n%s", String.format("306-Unable to upload %s Image to server for processing.", "Back ID"), parts[0]));
    }
}
