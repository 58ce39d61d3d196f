/*
 * Reports the queue submission made by QueueIdCardScanner.processCapture. In both outcomes it
 * hides the loader, shows the back prompt and passes a status to the queue callback.
 */
package com.garraro.ocr.tenc;

import com.garraro.data.EmptyScanListener;
import com.garraro.util.LoadingManager;
import com.garraro.util.XenUtil;

/// Listener fired after the front and back images are submitted to the scan queue.
final class UploadCallback extends EmptyScanListener {

    final QueueIdCardScanner owner;

    public UploadCallback(QueueIdCardScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success) {
        LoadingManager.dismiss();
        QueueIdCardScanner.getListener(owner).showBackPrompt();
        QueueIdCardScanner.getQueueCallback(owner).scanQueueStatus(success, "");
    }

    @Override
    public final void onError(String error) {
        LoadingManager.dismiss();
        // The part after the pipe goes only to a registered debug callback. The part before it is
        // appended to the 306 message, and the status is sent as false.
        String[] parts = error.split("\\|");

        if (parts.length > 1 && XenUtil.getDebugCallback() != null) {
            XenUtil.getDebugCallback().debugInformation(null, parts[1]);
        }

        String hostError = parts[0];
        QueueIdCardScanner.getListener(owner).showBackPrompt();
        QueueIdCardScanner.getQueueCallback(owner)
                .scanQueueStatus(false, String.format("%s\n%s", String.format("306-Unable to upload %s Image to server for processing.", "ID Card"), hostError));
    }
}
