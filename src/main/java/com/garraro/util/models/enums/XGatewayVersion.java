/*
 * Gateway versions as ints 1 and 2; Type lets lint reject any other value.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XGatewayVersion {

    public static final int V1 = 1;
    public static final int V2 = 2;

    @IntDef({V1, V2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
