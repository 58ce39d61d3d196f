/*
 * Assigns each supported identity document a distinct int from 0 to 16, grouped by country in
 * comments, and declares the Type annotation listing all of them for lint checks. The annotation
 * is kept only in source, so at run time these are plain ints with no range check.
 */
package com.garraro.util.models.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XDocumentType {

    // Passport MRTD
    public static final int ID_PSP_MRTD = 0;

    // Malaysia
    public static final int ID_MYS_MYKAD = 1;
    public static final int ID_MYS_MYTENTERA = 2;
    public static final int ID_MYS_IKAD = 3;
    public static final int ID_MYS_MYDL = 4;
    public static final int ID_MYS_MYPR = 5;

    // Singapore
    public static final int ID_SGP_NRIC = 6;
    public static final int ID_SGP_WPC = 7;
    public static final int ID_SGP_VPC = 8;
    public static final int ID_SGP_DLC = 9;

    // Indonesia
    public static final int ID_IDN_EKTP = 10;

    // Thailand
    public static final int ID_THA_NIDC = 11;
    public static final int ID_THA_DLC_65 = 12;
    public static final int ID_THA_DLC_35 = 13;

    // Jordan
    public static final int ID_JOR_NRIC = 14;

    // Malaysia
    public static final int ID_MYS_MYKID = 15;
    /**
     * Malaysian codes resume at 15 and 16 after Jordan rather than sitting beside 1 to 5, so code
     * must not treat one country's values as a contiguous range.
     */
    public static final int ID_MYS_MYKAS = 16;

    /**
     * A new document constant must also be added to this list, or lint will flag it wherever a
     * Type value is expected; numbering is sequential, so the next free value is 17.
     */
    @IntDef({
            ID_PSP_MRTD,
            ID_MYS_MYKAD, ID_MYS_MYTENTERA, ID_MYS_IKAD, ID_MYS_MYDL, ID_MYS_MYPR,
            ID_SGP_NRIC, ID_SGP_WPC, ID_SGP_VPC, ID_SGP_DLC,
            ID_IDN_EKTP,
            ID_THA_NIDC, ID_THA_DLC_65, ID_THA_DLC_35,
            ID_JOR_NRIC,
            ID_MYS_MYKID, ID_MYS_MYKAS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
