/*
 * Defines three int modes for ID version checking, numbered 0 to 2, and the CheckMode annotation
 * so lint flags any other int passed where a mode is expected.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XCheckIDVersion {

    public static final int NO_CHECK_MODE = 0;
    public static final int REJECT_OLD_ID_MODE = 1;
    public static final int WARN_ID_MODE = 2;

    @IntDef({NO_CHECK_MODE, REJECT_OLD_ID_MODE, WARN_ID_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckMode {
    }
}
