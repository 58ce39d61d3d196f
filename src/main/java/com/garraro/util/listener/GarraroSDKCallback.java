package com.garraro.util.listener;

/** Tells the caller whether the SDK is ready; on failure the message is "code-text". */
public interface GarraroSDKCallback {
    void initSDKStatus(boolean status, String message);
}
