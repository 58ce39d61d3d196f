/*
 * Holds the two URL path prefixes for API versions, each with a leading slash, and a source-only
 * annotation that limits String parameters to them.
 */
package com.garraro.util.models.enums;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XAPIVersion {

    public static final String V2 = "/v2";
    public static final String V3 = "/v3";

    @StringDef({V2, V3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Version {
    }
}
