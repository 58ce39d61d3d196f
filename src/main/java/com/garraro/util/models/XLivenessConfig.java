/*
 * Liveness settings that extend the shared ids. copy builds a fresh instance through the private
 * constructor, which runs setConfigVariables to take over the ids and both face fields.
 */
package com.garraro.util.models;

/** Liveness and face match: the reference of the face to match, and the JPEG quality of faces sent. */
public class XLivenessConfig extends XBaseConfig {
    private String faceImageRef = "";
    /**
     * Defaults to 80, and the setter stores any int without a range check.
     */
    private int faceQuality = 80;

    public XLivenessConfig() {
    }

    private XLivenessConfig(XLivenessConfig config) {
        setConfigVariables(config);
    }

    @Override
    public XLivenessConfig copy() {
        return new XLivenessConfig(this);
    }

    /**
     * Copies the base ids first, then the face reference and quality. It can also overwrite an
     * existing config in place.
     */
    public void setConfigVariables(XLivenessConfig config) {
        setBaseConfigVariables(config);
        this.faceImageRef = config.faceImageRef;
        this.faceQuality = config.faceQuality;
    }

    public String getFaceImageRef() {
        return faceImageRef;
    }

    public void setFaceImageRef(String faceImageRef) {
        this.faceImageRef = faceImageRef;
    }

    public int getFaceQuality() {
        return faceQuality;
    }

    public void setFaceQuality(int faceQuality) {
        this.faceQuality = faceQuality;
    }
}
