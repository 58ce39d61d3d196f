/*
 * Public entry points for the liveness and face-match flows. The two record variants first require
 * the given class to be the expected activity type or a subclass, otherwise they report 400. All
 * three then check the license's face-liveness flag and report 401 when it is off. The record
 * variants replace the matching manager's shared instance and launch that activity, while
 * processFaceMatch builds a new FaceMatchProcessor. Overloads taking an XLivenessConfig store it
 * globally first, where the managers and callbacks read it.
 */
package com.garraro.live.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garraro.live.server.activity.XLiveRecordActivity;
import com.garraro.live.server.activity.XLiveRecordQueueActivity;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.listener.GarraroFaceCallback;
import com.garraro.util.listener.GarraroFaceQueueCallback;
import com.garraro.util.models.XLivenessConfig;

public class XenLiveSer {

    public static void deployFaceRecord(Activity activity, Class clazz, GarraroFaceCallback listener) {

        // isAssignableFrom accepts XLiveRecordActivity itself or any subclass. Any other class
        // returns error 400 before the license is read.
        if (!XLiveRecordActivity.class.isAssignableFrom(clazz)) {
            listener.faceMatchResult(false, 0, String.format("400-Inputted Class is not Instance of %s.", FaceRecordManager.CLASS_NAME));
            return;
        }

        if (LicenseManager.create(activity).getLicense().isFaceLiveDetectStatus()) {
            // initialize runs before startActivity, so the shared instance is already bound to
            // this listener when the activity starts.
            FaceRecordManager.initialize(listener);
            Intent intent = new Intent(activity, clazz );
            activity.startActivity(intent);
        } else {
            listener.faceMatchResult(false, 0, String.format("401-No Access Granted to %s. Please contact Garraro Admin.", FaceRecordManager.DATA_NAME));
        }
    }

    public static void deployFaceRecordQueue(Activity activity, Class clazz, GarraroFaceQueueCallback listener) {

        // Only XLiveRecordQueueActivity or a subclass passes. Anything else gets 400 through
        // uploadLivenessStatus before any license check.
        if (!XLiveRecordQueueActivity.class.isAssignableFrom(clazz)) {
            listener.uploadLivenessStatus(false, String.format("400-Inputted Class is not Instance of %s.", FaceRecordQueueManager.CLASS_NAME));
            return;
        }

        if (LicenseManager.create(activity).getLicense().isFaceLiveDetectStatus()) {
            // The queue manager is rebound to this listener before its activity is launched.
            FaceRecordQueueManager.initialize(listener);
            Intent intent = new Intent(activity, clazz );
            activity.startActivity(intent);
        } else {
            listener.uploadLivenessStatus(false, String.format("401-No Access Granted to %s. Please contact Garraro Admin.", FaceRecordQueueManager.DATA_NAME));
        }
    }

    public static void processFaceMatch(Bitmap sourceImage, Activity activity, GarraroFaceCallback listener) {

        if (LicenseManager.create(activity).getLicense().isFaceLiveDetectStatus()) {
            // A fresh processor per call keeps each run's bitmap and reference separate.
            FaceMatchProcessor processor = new FaceMatchProcessor(listener);
            processor.submitFaceImage(sourceImage, activity);
        } else {
            listener.faceMatchResult(false, 0, String.format("401-No Access Granted to %s. Please contact Garraro Admin.", FaceMatchProcessor.DATA_NAME));
        }
    }

    public static void processFaceMatch(XLivenessConfig config, Bitmap sourceImage, Activity activity, GarraroFaceCallback listener) {
        // The config is stored before the license check, so it stays set even when access is
        // refused.
        XenUtil.setLivenessConfig(config);
        processFaceMatch(sourceImage, activity, listener);
    }

    public static void deployFaceRecord(XLivenessConfig config, Activity activity, Class clazz,
                                        GarraroFaceCallback listener) {
        XenUtil.setLivenessConfig(config);
        deployFaceRecord(activity, clazz, listener);
    }

    public static void deployFaceRecordQueue(XLivenessConfig config, Activity activity, Class clazz,
                                             GarraroFaceQueueCallback listener) {
        XenUtil.setLivenessConfig(config);
        deployFaceRecordQueue(activity, clazz, listener);
    }
}
