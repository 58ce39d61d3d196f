/*
 * Callback that receives a reference ID, an onboarding ID and a message.
 */
package com.garraro.util.listener;

public interface GarraroPreDeployCallback {
    void completePreDeployResults(String referenceId, String onBoardingId, String message);
}
