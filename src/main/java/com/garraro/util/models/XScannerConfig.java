/*
 * Holds scanner settings on top of the base configuration. Plain setters store each flag as given,
 * while several getters filter the stored flag through idType, so what a getter reads depends on
 * the ID type set at the time of the read. Because the filtering happens only on read, setIdType
 * may be called before or after the flags without losing them, and changing it later changes what
 * the getters report. copy and setConfigVariables transfer both the base settings and every field
 * here, so a copy reads the same as its source.
 */
package com.garraro.util.models;

import android.annotation.SuppressLint;

import com.garraro.util.R;

public class XScannerConfig extends XBaseConfig {
    /**
     * Holds an Android raw resource id for the sound, not the sound data; it defaults to the beep
     * in this library's resources.
     */
    private int scanningSound = R.raw.modern_data_beep;

    private boolean collectImageStatus = false;
    private boolean usePreviewOCR = false;
    private String userID = "";

    private boolean overwriteApplicantInfo = true;

    /**
     * Drives the gating in the getters: value 1 enables the hologram, multi-frame, ID version and
     * material checks; 1 or 2 enables landmark; 15 turns face comparison off; and 1, 2, 5, 11, 15
     * or 16 enable front-and-back scanning.
     */
    private int idType = 0;

    private boolean checkMultiFrame = false;
    private boolean checkFlash = false;
    private boolean checkHologram = false;
    private boolean checkHoloSwap = false;
    private boolean checkHoloFRSwap = false;
    private boolean checkHoloMaterial = false;
    private boolean checkHoloLabel = false;
    private boolean checkHoloOCRSwap = false;
    private boolean checkHoloOCRFRSwap = false;
    private boolean scanFrontBack = false;
    private boolean checkOCRMaterial = false;
    private boolean checkOCRLabel = false;
    private int checkIDVersion = 0;
    private boolean checkFaceComparable = false;
    private boolean checkLandmark = false;
    private boolean checkBlurriness = false;
    private boolean checkGlare = false;
    private boolean checkBrightness = false;

    private boolean  isHighRes = false;

    /**
     * Nothing in this class moves it from 70: its setter leaves it unchanged and
     * setConfigVariables only copies it from another instance. ocrScannerQuality likewise stays at
     * 100.
     */
    private int hologramQuality = 70;
    private int ocrScannerQuality = 100;


    public XScannerConfig(){
        super();
    }


    /**
     * Runs XBaseConfig's no-argument constructor implicitly, then overwrites base and local fields
     * from xsc, so the result matches the source field for field; userID shares the same String,
     * which is immutable.
     */
    private XScannerConfig(XScannerConfig xsc){
        setConfigVariables(xsc);
    }

    /**
     * Returns a new instance built by the private copy constructor; since this class's own fields
     * are primitives or Strings, later setter calls on either object leave the other's fields here
     * unchanged.
     */
    @Override
    public XScannerConfig copy(){
        return new XScannerConfig(this);
    }

    /**
     * Passes inputStatus through only for idType 1 and returns false otherwise; for example idType
     * 1 with true gives true, while idType 2 with true gives false.
     */
    private boolean isCheckLabel(boolean inputStatus) {
        if (idType != 1)
            return false;
        return inputStatus;
    }
    /**
     * Same idType 1 gate as isCheckLabel; isCheckHoloMaterial and isCheckOCRMaterial both go
     * through it, so material checks read false for every other ID type.
     */
    private boolean isCheckMaterial(boolean inputStatus) {
        if (idType != 1)
            return false;
        return inputStatus;
    }
    /**
     * Reports 0 instead of the stored version for any idType other than 1; the stored value is
     * kept and reappears if idType is set back to 1.
     */
    public int getCheckIDVersion() {
        if (idType != 1)
            return 0;
        return checkIDVersion;
    }
    public int getHologramQuality() {
        return hologramQuality;
    }
    public int getIdType() {
        return idType;
    }
    public int getOcrScannerQuality() {
        return ocrScannerQuality;
    }
    public int getScanningSound() {
        return scanningSound;
    }
    public String getUserID() {
        return userID;
    }
    public boolean isCheckBlurriness() {
        return checkBlurriness;
    }
    public boolean isCheckBrightness() {
        return checkBrightness;
    }

    /**
     * Inverted gate: the stored flag is returned for every idType except 15, which always reads
     * false.
     */
    public boolean isCheckFaceComparable() {
        if (idType != 15)
            return checkFaceComparable;
        return false;
    }
    public boolean isCheckFlash() {
        return checkFlash;
    }
    public boolean isCheckGlare() {
        return checkGlare;
    }
    public boolean isCheckHoloFRSwap() {
        return checkHoloFRSwap;
    }
    public boolean isCheckHoloLabel() {
        return checkHoloLabel;
    }
    public boolean isCheckHoloMaterial() {
        return isCheckMaterial(checkHoloMaterial);
    }
    public boolean isCheckHoloOCRFRSwap() {
        return checkHoloOCRFRSwap;
    }
    public boolean isCheckHoloOCRSwap() {
        return checkHoloOCRSwap;
    }
    public boolean isCheckHoloSwap() {
        return checkHoloSwap;
    }
    public boolean isCheckHologram() {
        if (idType != 1)
            return false;
        return checkHologram;
    }
    @SuppressLint("SwitchIntDef")
    public boolean isCheckLandmark() {
        // Only idType 1 or 2 returns the stored flag; every other value falls out of the switch to
        // false.
        switch (idType) {
            case 1:
            case 2:
                return checkLandmark;
        }
        return false;
    }
    @SuppressLint("SwitchIntDef")
    public boolean isCheckMultiFrame() {
        if (idType != 1)
            return false;
        return checkMultiFrame;
    }
    public boolean isCheckOCRLabel() {
        return checkOCRLabel;
    }
    public boolean isCheckOCRMaterial() {
        return isCheckMaterial(checkOCRMaterial);
    }
    public boolean isCollectImageStatus() {
        return collectImageStatus;
    }
    public boolean isHighRes() {
        return isHighRes;
    }
    public boolean isOverwriteApplicantInfo() {
        return overwriteApplicantInfo;
    }
    @SuppressLint("SwitchIntDef")
    public boolean isScanFrontBack() {
        // Example: with scanFrontBack true, idType 11 returns true while idType 3 returns false,
        // since 3 is not among the listed cases.
        switch (idType) {
            case 1:
            case 2:
            case 5:
            case 11:
            case 15:
            case 16:
                return scanFrontBack;
        }
        return false;
    }
    public boolean isUsePreviewOCR() {
        return usePreviewOCR;
    }
    public void setCheckBlurriness(boolean checkBlurriness) {
        this.checkBlurriness = checkBlurriness;
    }
    public void setCheckBrightness(boolean checkBrightness) {
        this.checkBrightness = checkBrightness;
    }
    public void setCheckFaceComparable(boolean checkFaceComparable) {
        this.checkFaceComparable = checkFaceComparable;
    }
    public void setCheckFlash(boolean checkFlash) {
        this.checkFlash = checkFlash;
    }
    public void setCheckGlare(boolean checkGlare) {
        this.checkGlare = checkGlare;
    }
    public void setCheckHoloFRSwap(boolean checkHoloFRSwap) {
        this.checkHoloFRSwap = checkHoloFRSwap;
    }
    public void setCheckHoloLabel(boolean checkHoloLabel) {
        this.checkHoloLabel = checkHoloLabel;
    }
    public void setCheckHoloMaterial(boolean checkHoloMaterial) {
        this.checkHoloMaterial = checkHoloMaterial;
    }
    public void setCheckHoloOCRFRSwap(boolean checkHoloOCRFRSwap) {
        this.checkHoloOCRFRSwap = checkHoloOCRFRSwap;
    }
    public void setCheckHoloOCRSwap(boolean checkHoloOCRSwap) {
        this.checkHoloOCRSwap = checkHoloOCRSwap;
    }
    public void setCheckHoloSwap(boolean checkHoloSwap) {
        this.checkHoloSwap = checkHoloSwap;
    }
    public void setCheckHologram(boolean checkHologram) {
        this.checkHologram = checkHologram;
    }
    /**
     * Stores any integer; the idType 1 gate is applied by getCheckIDVersion, not here.
     */
    public void setCheckIDVersion(int checkIDVersion) {
        this.checkIDVersion = checkIDVersion;
    }
    public void setCheckLandmark(boolean checkLandmark) {
        this.checkLandmark = checkLandmark;
    }
    public void setCheckMultiFrame(boolean checkMultiFrame) {
        this.checkMultiFrame = checkMultiFrame;
    }
    public void setCheckOCRLabel(boolean checkOCRLabel) {
        this.checkOCRLabel = checkOCRLabel;
    }
    public void setCheckOCRMaterial(boolean checkOCRMaterial) {
        this.checkOCRMaterial = checkOCRMaterial;
    }
    public void setCollectImageStatus(boolean collectImageStatus) {
        this.collectImageStatus = collectImageStatus;
    }

    /**
     * Public, so it can also overwrite an existing instance in place; xsc must not be null because
     * its fields are read directly. Base settings are copied first, then each field of this class,
     * including the two quality values that their setters cannot change.
     */
    public void setConfigVariables(XScannerConfig xsc){
        super.setBaseConfigVariables(xsc);

        this.scanningSound = xsc.scanningSound;

        this.collectImageStatus = xsc.collectImageStatus;
        this.usePreviewOCR = xsc.usePreviewOCR;
        this.userID = xsc.userID;

        this.overwriteApplicantInfo = xsc.overwriteApplicantInfo;

        this.idType = xsc.idType;

        this.checkMultiFrame = xsc.checkMultiFrame;
        this.checkFlash = xsc.checkFlash;
        this.checkHologram = xsc.checkHologram;
        this.checkHoloSwap = xsc.checkHoloSwap;
        this.checkHoloFRSwap = xsc.checkHoloFRSwap;
        this.checkHoloMaterial = xsc.checkHoloMaterial;
        this.checkHoloLabel = xsc.checkHoloLabel;
        this.checkHoloOCRSwap = xsc.checkHoloOCRSwap;
        this.checkHoloOCRFRSwap = xsc.checkHoloOCRFRSwap;
        this.scanFrontBack = xsc.scanFrontBack;
        this.checkOCRMaterial = xsc.checkOCRMaterial;
        this.checkOCRLabel = xsc.checkOCRLabel;
        this.checkIDVersion = xsc.checkIDVersion;
        this.checkFaceComparable = xsc.checkFaceComparable;
        this.checkLandmark = xsc.checkLandmark;
        this.checkBlurriness = xsc.checkBlurriness;
        this.checkGlare = xsc.checkGlare;
        this.checkBrightness = xsc.checkBrightness;

        this.isHighRes = xsc.isHighRes;

        this.hologramQuality = xsc.hologramQuality;
        this.ocrScannerQuality = xsc.ocrScannerQuality;
    }

    public void setHighRes(boolean highRes) {
        isHighRes = highRes;
    }

    // The quality is fixed; the given value is ignored.
    public void setHologramQuality(int hologramQuality) {
    }

    /**
     * Stores the type without touching any flag; the gated getters consult it on each call.
     */
    public void setIdType(int idType) {
        this.idType = idType;
    }

    // The quality is fixed; the given value is ignored.
    public void setOcrScannerQuality(int ocrScannerQuality) {
    }

    public void setOverwriteApplicantInfo(boolean overwriteApplicantInfo) {
        this.overwriteApplicantInfo = overwriteApplicantInfo;
    }

    public void setScanFrontBack(boolean scanFrontBack) {
        this.scanFrontBack = scanFrontBack;
    }

    public void setScanningSound(int scanningSound) {
        this.scanningSound = scanningSound;
    }

    public void setUsePreviewOCR(boolean usePreviewOCR) {
        this.usePreviewOCR = usePreviewOCR;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
