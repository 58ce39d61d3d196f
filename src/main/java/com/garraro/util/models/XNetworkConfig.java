/*
 * Holds the server connection settings as plain strings and ints with working defaults. copy runs
 * the private constructor, which hands the source to setConfigVariables so that all seven fields
 * are taken over. The result is a config that can be changed without touching the source.
 */
package com.garraro.util.models;

/**
 * How the SDK reaches its server: base URL, API version ("/v2" or "/v3"), API key and security
 * token, an optional pinned certificate (a raw resource id, -1 for none) and the retries of
 * retryable requests.
 */
public class XNetworkConfig {
    private String apiURL = "";
    /**
     * Defaults to "/v2", and the setter accepts any string.
     */
    private String apiVersion = "/v2";
    private String apiKey = "";
    private String securityToken = "";
    private int apiCertName = -1;
    /**
     * Defaults to 3 retries, and the setter stores any int as given.
     */
    private int retryMaxCounter = 3;
    private int retryDelay = 1000;

    public XNetworkConfig() {
    }

    private XNetworkConfig(XNetworkConfig config) {
        setConfigVariables(config);
    }

    public XNetworkConfig copy() {
        return new XNetworkConfig(this);
    }

    /**
     * Overwrites all seven fields from config. A new field needs a line here too, or copies will
     * lose it.
     */
    public void setConfigVariables(XNetworkConfig config) {
        this.apiURL = config.apiURL;
        this.apiVersion = config.apiVersion;
        this.apiKey = config.apiKey;
        this.securityToken = config.securityToken;
        this.apiCertName = config.apiCertName;
        this.retryMaxCounter = config.retryMaxCounter;
        this.retryDelay = config.retryDelay;
    }

    public String getApiURL() {
        return apiURL;
    }

    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Returns the stored resource id, or -1 when none was set.
     */
    public int getApiCertName() {
        return apiCertName;
    }

    public void setApiCertName(int apiCertName) {
        this.apiCertName = apiCertName;
    }

    public int getRetryMaxCounter() {
        return retryMaxCounter;
    }

    public void setRetryMaxCounter(int retryMaxCounter) {
        this.retryMaxCounter = retryMaxCounter;
    }

    /** Milliseconds before a retry. */
    public int getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }
}
