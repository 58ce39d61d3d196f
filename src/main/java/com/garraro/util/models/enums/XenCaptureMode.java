/*
 * Four int capture modes, 1 to 4, with Mode for lint; each flash variant equals its plain mode
 * plus 2, e.g. SingleCaptureFlash 3.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XenCaptureMode {

    public static final int SingleCapture = 1;
    public static final int MultiCapture = 2;
    public static final int SingleCaptureFlash = 3;
    public static final int MultiCaptureFlash = 4;

    @IntDef({SingleCapture, MultiCapture, SingleCaptureFlash, MultiCaptureFlash})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
