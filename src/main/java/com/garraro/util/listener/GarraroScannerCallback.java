package com.garraro.util.listener;

import org.json.JSONObject;

/** Results of an ID card scan, in the order the scanner delivers them. */
public interface GarraroScannerCallback {
    void scanResults(JSONObject result, String message);

    void scanIndicatorResults(JSONObject indicators);

    void scanMetaResults(JSONObject images);

    void scanSimilarityResults(JSONObject similarity);

    void scanLandmarkInformation(JSONObject landmark);

    void scanCompleteDeployment(boolean status, String message);
}
