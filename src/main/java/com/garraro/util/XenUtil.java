/*
 * Holds one process-wide instance of each config type, plus a replaceable debug callback, in
 * static fields. Each getter returns the result of copy() on the held instance rather than the
 * instance itself. Each setter passes its argument to setConfigVariables on the held instance,
 * which is final and so is never replaced.
 */
package com.garraro.util;

import com.garraro.util.listener.GarraroDebugCallback;
import com.garraro.util.models.XGatewayConfig;
import com.garraro.util.models.XGlobalConfig;
import com.garraro.util.models.XIDVConfig;
import com.garraro.util.models.XLivenessConfig;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XScannerConfig;

public class XenUtil {

    private static final XGlobalConfig globalConfig = new XGlobalConfig();
    private static final XNetworkConfig networkConfig = new XNetworkConfig();
    private static final XScannerConfig scannerConfig = new XScannerConfig();
    private static final XLivenessConfig livenessConfig = new XLivenessConfig();
    private static final XIDVConfig idvConfig = new XIDVConfig();
    private static final XGatewayConfig gatewayConfig = new XGatewayConfig();
    /**
     * Stored by plain assignment and null until setDebugCallback is called.
     */
    private static GarraroDebugCallback debugCallback = null;


    public static GarraroDebugCallback getDebugCallback() {
        return debugCallback;
    }

    public static XGatewayConfig getGatewayConfig() {
        return gatewayConfig.copy();
    }

    public static XGlobalConfig getGlobalConfig() {
        // DefaultLoadingDialog and LoadingManager call this each time they need the loading image
        // or dialog, so each use reads the held instance again through copy().
        return globalConfig.copy();
    }

    public static XIDVConfig getIDVConfig() {
        return idvConfig.copy();
    }

    public static XLivenessConfig getLivenessConfig() {
        return livenessConfig.copy();
    }

    public static XNetworkConfig getNetworkConfig() {
        return networkConfig.copy();
    }

    public static XScannerConfig getScannerConfig() {
        return scannerConfig.copy();
    }

    public static void setDebugCallback(GarraroDebugCallback debugCallback) {
        XenUtil.debugCallback = debugCallback;
    }

    public static void setGatewayConfig(XGatewayConfig config) {
        gatewayConfig.setConfigVariables(config);
    }

    /**
     * Applies config to the held instance in place; every setter below follows the same pattern.
     */
    public static void setGlobalConfig(XGlobalConfig config) {
        globalConfig.setConfigVariables(config);
    }

    public static void setIDVConfig(XIDVConfig config) {
        idvConfig.setConfigVariables(config);
    }

    public static void setLivenessConfig(XLivenessConfig config) {
        livenessConfig.setConfigVariables(config);
    }

    public static void setNetworkConfig(XNetworkConfig config) {
        networkConfig.setConfigVariables(config);
    }

    public static void setScannerConfig(XScannerConfig config) {
        scannerConfig.setConfigVariables(config);
    }
}
