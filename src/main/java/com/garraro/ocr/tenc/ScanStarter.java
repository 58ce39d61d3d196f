package com.garraro.ocr.tenc;

import android.app.Activity;

/**
 * Runnable that installs a new face-image processor on the scan session.
 */
final class ScanStarter implements Runnable {
    final IdScanner session;
    final Activity activity;

    public ScanStarter(IdScanner session, Activity activity) {
        this.session = session;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run builds a new FaceImageProcessor for the stored activity and hands it to the
        // session.
        IdScanner.setFaceProcessor(this.session, new FaceImageProcessor(this.activity));
    }
}
