/*
 * First upload step on an IdScanner session. The front image reference goes into the session's
 * images JSON under "refFrontID", and the back upload starts. On error the session ends with a 306
 * result naming the front image.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;

import org.json.JSONException;

final class FrontIdUploadCallback extends EmptyScanListener {
    final IdScanner session;
    final Activity activity;

    public FrontIdUploadCallback(IdScanner session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }

    @Override
    public final void onErrorDetail(String code, String message) {
        try { this.session.images.put("refFrontID", code); } catch (JSONException ignored) {}
        IdScanner.uploadBack(this.session, this.activity);
    }

    @Override
    public final void onError(String msg) {
        // For "timeout|E42", "E42" is appended to the session messages and "timeout" follows the
        // 306 text.
        String[] parts = msg.split("\\|");
        if (parts.length > 1) {
            this.session.messages = String.format("%s\n%s", this.session.messages, parts[1]);
        }
        this.session.deliverResult(
                String.format("%s\n%s", String.format("306-Unable to upload %s Image to server for processing.", "Front ID"), parts[0]));
    }
}
