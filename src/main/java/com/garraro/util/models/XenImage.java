/*
 * Gson data model that pairs file contents held as a String with an integer type, an API key and
 * an onboarding id, each bound to its snake_case JSON key through @SerializedName.
 */
package com.garraro.util.models;

import com.google.gson.annotations.SerializedName;

public class XenImage {
    @SerializedName("api_key")
    private String apiKey = "";
    @SerializedName("file")
    private String fileString = "";
    /**
     * Written and read under the JSON key type while the Java field is fileType; it defaults to 0.
     */
    @SerializedName("type")
    private int fileType = 0;
    @SerializedName("onboarding_id")
    private String onBoardingID = "";


    public String getApiKey() {
        return apiKey;
    }
    public String getFileString() {
        return fileString;
    }
    public int getFileType() {
        return fileType;
    }
    public String getOnBoardingID() {
        return onBoardingID;
    }
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
    public void setFileString(String fileString) {
        this.fileString = fileString;
    }
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
    public void setOnBoardingID(String onBoardingID) {
        this.onBoardingID = onBoardingID;
    }

}
