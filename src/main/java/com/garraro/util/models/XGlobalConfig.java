package com.garraro.util.models;

import com.garraro.util.dialog.XCustomLoading;

/**
 * SDK-wide options: the device security check at init, and the loading overlay (the caller's own
 * dialog, or the default one with an image resource, -1 for the bundled logo).
 */
public class XGlobalConfig {
    private boolean enableSecurityCheck = true;
    private XCustomLoading loadingDialog;
    private int loadingImage = -1;

    public XGlobalConfig() {
    }

    private XGlobalConfig(XGlobalConfig config) {
        setConfigVariables(config);
    }

    public XGlobalConfig copy() {
        return new XGlobalConfig(this);
    }

    public void setConfigVariables(XGlobalConfig config) {
        this.enableSecurityCheck = config.enableSecurityCheck;
        this.loadingDialog = config.loadingDialog;
        this.loadingImage = config.loadingImage;
    }

    public boolean isEnableSecurityCheck() {
        return enableSecurityCheck;
    }

    public void setEnableSecurityCheck(boolean enableSecurityCheck) {
        this.enableSecurityCheck = enableSecurityCheck;
    }

    public XCustomLoading getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(XCustomLoading loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public int getLoadingImage() {
        return loadingImage;
    }

    public void setLoadingImage(int loadingImage) {
        this.loadingImage = loadingImage;
    }
}
