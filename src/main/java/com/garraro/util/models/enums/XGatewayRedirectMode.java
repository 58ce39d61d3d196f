/*
 * Two int redirect modes numbered 1 and 2, with no zero value, checked only by lint through Type.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XGatewayRedirectMode {

    public static final int WITH_QUERIES = 1;
    public static final int NO_QUERIES = 2;

    @IntDef({WITH_QUERIES, NO_QUERIES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
