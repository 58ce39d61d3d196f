/*
 * Gson data model for a hologram check result. Each field is bound by @SerializedName to a
 * snake_case JSON key, and the field initializers supply the values kept when a key is missing
 * from the JSON, such as 0.0, false, empty strings and empty arrays. Getters and setters pass
 * values straight through with no validation or copying.
 */
package com.garraro.util.models;

import com.google.gson.annotations.SerializedName;

public class XenHologram {
    /**
     * Bound to the key distance_score_normalised; the Java name differs, so the field can be
     * renamed only while the annotation keeps the key.
     */
    @SerializedName("distance_score_normalised")
    private double distanceScoreNormal = 0.0;
    @SerializedName("hologram_overall_status")
    private String hologramOverallStatus = "";
    @SerializedName("distance_score")
    private double distanceScore = 0.0;
    /**
     * Starts as an empty 2D array rather than null, so callers can read its length before any data
     * arrives; the getter returns this same array, so edits to it change this object.
     */
    @SerializedName("frames")
    private double[][] frames = new double[0][0];
    @SerializedName("label_scores")
    private double[][] labelScores = new double[0][0];
    @SerializedName("label_overall_pass")
    private boolean labelOverallPass = false;
    /**
     * Whole-number score held as an int, while the percentage form below is a double.
     */
    @SerializedName("label_overall_score")
    private int labelOverallScore = 0;
    @SerializedName("label_overall_score_percentage")
    private double labelOverallPercent = 0.0;
    /**
     * Bound to label_full_ic_number_pass even though the Java name differs.
     */
    @SerializedName("label_full_ic_number_pass")
    private boolean labelLongICPass = false;
    @SerializedName("label_name_pass")
    private boolean labelNamePass = false;
    @SerializedName("label_ghost_pass")
    private boolean labelGhostPass = false;
    @SerializedName("hologram_score")
    private double hologramScore = 0.0;
    @SerializedName("message")
    private String hologramMessage = "";


    public double getDistanceScore() {
        return distanceScore;
    }
    public double getDistanceScoreNormal() {
        return distanceScoreNormal;
    }
    /**
     * Returns the stored array itself; getLabelScores behaves the same way, and both setters keep
     * the caller's array reference.
     */
    public double[][] getFrames() {
        return frames;
    }
    public String getHologramMessage() {
        return hologramMessage;
    }
    public String getHologramOverallStatus() {
        return hologramOverallStatus;
    }
    public double getHologramScore() {
        return hologramScore;
    }
    public double getLabelOverallPercent() {
        return labelOverallPercent;
    }
    public int getLabelOverallScore() {
        return labelOverallScore;
    }
    public double[][] getLabelScores() {
        return labelScores;
    }
    public boolean isLabelGhostPass() {
        return labelGhostPass;
    }
    public boolean isLabelLongICPass() {
        return labelLongICPass;
    }
    public boolean isLabelNamePass() {
        return labelNamePass;
    }
    public boolean isLabelOverallPass() {
        return labelOverallPass;
    }
    public void setDistanceScore(double distanceScore) {
        this.distanceScore = distanceScore;
    }
    public void setDistanceScoreNormal(double distanceScoreNormal) {
        this.distanceScoreNormal = distanceScoreNormal;
    }
    public void setFrames(double[][] frames) {
        this.frames = frames;
    }
    public void setHologramMessage(String hologramMessage) {
        this.hologramMessage = hologramMessage;
    }
    public void setHologramOverallStatus(String hologramOverallStatus) {
        this.hologramOverallStatus = hologramOverallStatus;
    }
    public void setHologramScore(double hologramScore) {
        this.hologramScore = hologramScore;
    }
    public void setLabelGhostPass(boolean labelGhostPass) {
        this.labelGhostPass = labelGhostPass;
    }
    public void setLabelLongICPass(boolean labelLongICPass) {
        this.labelLongICPass = labelLongICPass;
    }
    public void setLabelNamePass(boolean labelNamePass) {
        this.labelNamePass = labelNamePass;
    }
    public void setLabelOverallPass(boolean labelOverallPass) {
        this.labelOverallPass = labelOverallPass;
    }
    public void setLabelOverallPercent(double labelOverallPercent) {
        this.labelOverallPercent = labelOverallPercent;
    }
    public void setLabelOverallScore(int labelOverallScore) {
        this.labelOverallScore = labelOverallScore;
    }
    public void setLabelScores(double[][] labelScores) {
        this.labelScores = labelScores;
    }
}
