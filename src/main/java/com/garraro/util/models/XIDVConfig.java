package com.garraro.util.models;

/** Options of ID verification; it has none of its own yet. */
public class XIDVConfig {
    public XIDVConfig copy() {
        XIDVConfig config = new XIDVConfig();
        config.setConfigVariables(this);
        return config;
    }

    public void setConfigVariables(XIDVConfig config) {
    }
}
