/*
 * Numbers three gateway document kinds from 1 and declares Type for lint; passport is 3 here but 0
 * in XDocumentType, so the two sets cannot be swapped.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XGatewayDocumentType {

    public static final int MY_KAD = 1;
    public static final int MY_TENTERA = 2;
    public static final int PASSPORT = 3;

    @IntDef({MY_KAD, MY_TENTERA, PASSPORT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
