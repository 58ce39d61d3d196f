/*
 * Holds String status labels in three groups: hologram checks, OCR checks, and checks combining
 * both. Each value is the constant name in mixed case with its prefix kept, so HOLOGRAM_SWAP holds
 * "HologramSwap" and OCR_ID_CARD_FRONT holds "OCRIDCardFront". No annotation restricts parameters
 * to these strings, so a misspelt literal is caught neither by lint nor at run time.
 */
package com.garraro.util.models.enums;

public class XIndicatorStatus {

    // Malaysia-Hologram
    public static final String HOLOGRAM_SWAP = "HologramSwap";
    public static final String HOLOGRAM_MATERIAL = "HologramMaterial";
    public static final String HOLOGRAM_DOCUMENT_VERSION = "HologramDocumentVersion";
    /**
     * Timeout and close-by-user appear in both the hologram and OCR groups; the prefix in the
     * string is what tells them apart.
     */
    public static final String HOLOGRAM_TIMEOUT = "HologramTimeout";
    public static final String HOLOGRAM_CLOSE_BY_USER = "HologramCloseByUser";
    public static final String HOLOGRAM_PASS = "HologramPass";
    public static final String HOLOGRAM_LABEL_CHECK = "HologramLabelCheck";

    // Malaysia-OCR
    public static final String OCR_ID_CARD_FRONT = "OCRIDCardFront";
    public static final String OCR_ID_CARD_BACK = "OCRIDCardBack";
    public static final String OCR_MATERIAL = "OCRMaterial";
    public static final String OCR_FACE_COMPARABLE = "OCRFaceComparable";
    public static final String OCR_DOCUMENT_CHECK = "OCRDocumentCheck";
    public static final String OCR_ID_NUMBER_FORMAT = "OCRIDNumberFormat";
    public static final String OCR_TIMEOUT = "OCRTimeout";
    public static final String OCR_CLOSE_BY_USER = "OCRCloseByUser";
    /**
     * OCRLabelCheck mirrors HologramLabelCheck with a different prefix.
     */
    public static final String OCR_LABEL_CHECK = "OCRLabelCheck";

    // Malaysia-OCR+Hologram
    public static final String HOLOGRAM_FACIAL_SWAP = "HologramFacialSwap";
    public static final String HOLOGRAM_OCR_SWAP = "HologramOCRSwap";
    /**
     * Joins the OCR and facial words of the two labels above into one string.
     */
    public static final String HOLOGRAM_OCR_FACIAL_SWAP = "HologramOCRFacialSwap";
}
