package com.garraro.util.models;

/** Options of the gateway flow; it has none of its own yet. */
public class XGatewayConfig {
    public XGatewayConfig copy() {
        XGatewayConfig config = new XGatewayConfig();
        config.setConfigVariables(this);
        return config;
    }

    public void setConfigVariables(XGatewayConfig config) {
    }
}
