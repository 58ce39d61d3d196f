package com.garraro.util.listener;

/** Whether the liveness video reached the server's queue. */
public interface GarraroFaceQueueCallback {
    void uploadLivenessStatus(boolean status, String message);
}
