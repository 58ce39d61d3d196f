/*
 * Holds String keys for ID images, and for the reference entries they are matched against. Each
 * image key has a reference partner, for example idFrontImage pairs with refFrontID.
 */
package com.garraro.util.models.enums;

public class XMetaVariable {

    /* Livetone Images */
    public static final String FRONT_IC = "idFrontImage";
    public static final String BACK_IC = "idBackImage";
    public static final String UNCROP_FRONT_IC = "idUncropFrontImage";
    public static final String UNCROP_BACK_IC = "idUncropBackImage";
    public static final String FACE_IC = "idFaceImage";

    /* Matching of Images */
    public static final String FRONT_IC_REF = "refFrontID";
    /**
     * Reference keys drop the Image suffix and end in ID, except refFace, so they cannot be
     * derived from the image keys by a simple rule.
     */
    public static final String BACK_IC_REF = "refBackID";
    public static final String UNCROP_FRONT_IC_REF = "refUncropFrontID";
    public static final String UNCROP_BACK_IC_REF = "refUncropBackID";
    public static final String FACE_IC_REF = "refFace";

}
