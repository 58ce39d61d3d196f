package com.garraro.util.models;

import unnamed.pQ1;
import unnamed.qt0;

/**
 * License flags and keys. aaiAccesskey and aaiSecretkey are the only fields with no annotation.
 */
public class XenLicense {
    @pQ1("mbLicensekey")
    private String mbLicensekey = "";
    private String aaiAccesskey = "";
    private String aaiSecretkey = "";
    @pQ1("scannerStatus")
    private boolean scannerStatus = false;
    @pQ1("faceLiveDetectStatus")
    private boolean faceLiveDetectStatus  = false;
    @pQ1("idVerificationStatus")
    private boolean idVerificationStatus  = false;
    @pQ1("kbaStatus")
    private boolean kbaStatus = false;
    /**
     * maxMultiframe starts at 4 and multiframeStatus starts at true. Every other flag starts at
     * false.
     */
    @pQ1("maxMultiframe")
    private int maxMultiframe = 4;
    @pQ1("hologramStatus")
    private boolean hologramStatus = false;
    @pQ1("landmarkStatus")
    private boolean landmarkStatus = false;
    @pQ1("multiframeStatus")
    private boolean multiframeStatus = true;




    public String getAaiAccesskey() {
        return aaiAccesskey;
    }
    public String getAaiSecretkey() {
        return aaiSecretkey;
    }
    public int getMaxMultiframe() {
        return maxMultiframe;
    }
    public String getMbLicensekey() {
        return mbLicensekey;
    }
    public boolean isFaceLiveDetectStatus() {
        return faceLiveDetectStatus;
    }
    public boolean isHologramStatus() {
        return hologramStatus;
    }
    public boolean isIdVerificationStatus() {
        return idVerificationStatus;
    }
    public boolean isKbaStatus() {
        return kbaStatus;
    }
    public boolean isLandmarkStatus() {
        return landmarkStatus;
    }
    public boolean isMultiframeStatus() {
        return multiframeStatus;
    }
    public boolean isScannerStatus() {
        return scannerStatus;
    }
    public void setAaiAccesskey(String aaiAccesskey) {
        this.aaiAccesskey = aaiAccesskey;
    }
    public void setAaiSecretkey(String aaiSecretkey) {
        this.aaiSecretkey = aaiSecretkey;
    }
    public void setFaceLiveDetectStatus(boolean faceLiveDetectStatus) {
        this.faceLiveDetectStatus = faceLiveDetectStatus;
    }
    public void setHologramStatus(boolean hologramStatus) {
        this.hologramStatus = hologramStatus;
    }
    public void setIdVerificationStatus(boolean idVerificationStatus) {
        this.idVerificationStatus = idVerificationStatus;
    }
    public void setKbaStatus(boolean kbaStatus) {
        this.kbaStatus = kbaStatus;
    }
    public void setLandmarkStatus(boolean landmarkStatus) {
        this.landmarkStatus = landmarkStatus;
    }
    public void setMaxMultiframe(int maxMultiframe) {
        this.maxMultiframe = maxMultiframe;
    }
    public void setMbLicensekey(String mbLicensekey) {
        this.mbLicensekey = mbLicensekey;
    }
    public void setMultiframeStatus(boolean multiframeStatus) {
        this.multiframeStatus = multiframeStatus;
    }
    public void setScannerStatus(boolean scannerStatus) {
        this.scannerStatus = scannerStatus;
    }

    /**
     * Builds a new qt0 on each call and returns its r result for this instance.
     */
    @Override
    public String toString(){
        return (new qt0()).r(this);
    }

}
