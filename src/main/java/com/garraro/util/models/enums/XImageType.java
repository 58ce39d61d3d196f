/*
 * Gives each kind of captured image an int code from 0 to 16 and declares Type listing all of them
 * for lint. Values are sequential, with the two Singapore uncropped kinds at 15 and 16 after
 * DebugImage.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XImageType {

    /**
     * Default is 0, the value an unset int field already holds in Java.
     */
    public static final int Default = 0;
    public static final int Front = 1;
    public static final int Back = 2;
    public static final int CroppedFace = 3;
    public static final int Face = 4;
    public static final int Landmark = 5;
    public static final int Barcode = 6;
    public static final int Signature = 7;
    public static final int HoloScore = 8;
    public static final int FullSizeIC = 9;
    public static final int GhostImageIC = 10;
    public static final int DataCollection = 11;
    public static final int Passport = 12;
    public static final int PassportCover = 13;
    public static final int DebugImage = 14;

    // For Singapore
    public static final int UncroppedFrontIC = 15;
    public static final int UncroppedBackIC = 16;

    /**
     * Each new constant must join this list or lint will reject it; the next free code is 17.
     */
    @IntDef({
            Default, Front, Back, CroppedFace, Face, Landmark, Barcode, Signature,
            HoloScore, FullSizeIC, GhostImageIC, DataCollection, Passport, PassportCover,
            DebugImage, UncroppedFrontIC, UncroppedBackIC
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
