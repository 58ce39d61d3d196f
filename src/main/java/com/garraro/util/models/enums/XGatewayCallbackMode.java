/*
 * Defines three int callback modes, 0 to 2, with a source-only Type annotation letting lint reject
 * other ints.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XGatewayCallbackMode {

    public static final int NO_CALLBACK = 0;
    public static final int SUMMARY_MODE = 1;
    public static final int DETAILS_MODE = 2;

    @IntDef({NO_CALLBACK, SUMMARY_MODE, DETAILS_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
