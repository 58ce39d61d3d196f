/*
 * Two int OCR engine types, 1 and 2, with the source-only Type annotation for lint checks.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XenScanOCRType {

    public static final int OCR_TYPE_MB = 1;
    public static final int OCR_TYPE_TENC = 2;

    @IntDef({OCR_TYPE_MB, OCR_TYPE_TENC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
