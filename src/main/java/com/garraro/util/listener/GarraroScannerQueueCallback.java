package com.garraro.util.listener;

/** Whether the scanned images reached the server's queue. */
public interface GarraroScannerQueueCallback {
    void scanQueueStatus(boolean status, String message);
}
