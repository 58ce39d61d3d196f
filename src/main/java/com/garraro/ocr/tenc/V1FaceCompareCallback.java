/*
 * Handles the photo comparison that runFaceComparison requested. A failed comparison records 4103,
 * but only when no message is set yet, and the session still goes on to finishSession, so a
 * failure does not stop the commit. A request error instead ends the session with 4106 through
 * deliverResult.
 */
package com.garraro.ocr.tenc;

import android.app.Activity;

import com.garraro.data.EmptyScanListener;

/// Listener fired after the ID card photo comparison request completes.
final class V1FaceCompareCallback extends EmptyScanListener {

    final IdCardScanSession owner;
    final Activity activity;

    public V1FaceCompareCallback(IdCardScanSession owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onBoolScore(boolean passed, double uploadTime) {
        if (!passed) {
            String reason = IdCardScanSession.getScanError(owner).isEmpty()
                    ? "4103-ID Card's Photo image is not clear."
                    : IdCardScanSession.getErrorMessage(owner);
            IdCardScanSession.setErrorMessage(owner, reason);
        }
        owner.finishSession(activity);
    }

    @Override
    public final void onError(String error) {
        String[] parts = error.split("\\|");
        if (parts.length > 1) {
            IdCardScanSession.setDebugInfoAudit(owner,
                    String.format("%s\n%s",
                            IdCardScanSession.getDebugInfo(owner),
                            parts[1]));
        }
        String hostError = parts[0];
        IdCardScanSession.reportError(owner, String.format("%s\n%s",
                "4106-Unable to compare ID Card's Photo Image.", hostError));
    }
}
