/*
 * Gson data model for license data: a set of feature flags, a multi-frame limit and key strings,
 * with toString writing the instance back out as JSON. Field initializers give the defaults kept
 * when a key is absent: every status flag false except multiframeStatus, which starts true, and
 * maxMultiframe starts at 4.
 */
package com.garraro.util.models;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class XenLicense {
    @SerializedName("mbLicensekey")
    private String mbLicensekey = "";
    private String aaiAccesskey = "";
    private String aaiSecretkey = "";
    @SerializedName("scannerStatus")
    private boolean scannerStatus = false;
    @SerializedName("faceLiveDetectStatus")
    private boolean faceLiveDetectStatus  = false;
    @SerializedName("idVerificationStatus")
    private boolean idVerificationStatus  = false;
    @SerializedName("kbaStatus")
    private boolean kbaStatus = false;
    /**
     * Defaults to 4 when the JSON omits the key; setMaxMultiframe stores any int without a range
     * check.
     */
    @SerializedName("maxMultiframe")
    private int maxMultiframe = 4;
    @SerializedName("hologramStatus")
    private boolean hologramStatus = false;
    @SerializedName("landmarkStatus")
    private boolean landmarkStatus = false;
    @SerializedName("multiframeStatus")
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
     * Builds a new Gson on each call and returns its toJson result for this instance.
     */
    @Override
    public String toString(){
        // The JSON includes every field, among them the key strings, under the same keys Gson
        // reads, so the output can be parsed back into this class.
        return (new Gson()).toJson(this);
    }

}
