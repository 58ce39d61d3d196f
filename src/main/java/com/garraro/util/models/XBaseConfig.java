/*
 * Holds the two ids that each flow config shares and lets subclasses copy them. Both start as
 * empty strings, and the setters store whatever they are given, null included.
 */
package com.garraro.util.models;

/** What every flow's config carries: the onboarding and reference ids of the applicant. */
public abstract class XBaseConfig {
    private String onBoardingID = "";
    private String referenceID = "";

    /**
     * Each subclass returns a new instance of its own type that carries the same values.
     */
    public abstract XBaseConfig copy();

    public String getOnBoardingID() {
        return onBoardingID;
    }

    public void setOnBoardingID(String onBoardingID) {
        this.onBoardingID = onBoardingID;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    /**
     * Subclasses call this from their own copy step so that the two ids travel with the copy.
     */
    protected void setBaseConfigVariables(XBaseConfig config) {
        this.onBoardingID = config.onBoardingID;
        this.referenceID = config.referenceID;
    }
}
