/*
 * Builds the callbacks that turn score card, question, answer and ID verification replies into
 * ScanListener calls. Each callback passes onError text through unchanged. The question and answer
 * handlers first turn status 109 into a listener error. They then parse the reply and send
 * malformed replies to handleParseError from JsonErrorHandler.
 */
package com.garraro.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class KbaResponseHandlers extends JsonErrorHandler {

    public KbaResponseHandlers(ServerResponseListener listener) {
        super(listener);
    }

    public ResponseCallback createScoreCardHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                // There is no parsing or status check; the whole reply object is handed over as
                // received.
                listener.onJsonResult(json);
            }
        };
    }

    public ResponseCallback createKbaResultHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                boolean verified;
                int totalCorrect;

                // status 109 signals a CCRIS timeout
                if (json.has("status") && json.optInt("status", -1) == 109) {
                    listener.onError("109-CCRIS Server Timeout.");
                    return;
                }
                try {
                    JSONObject result = json.getJSONObject("result");
                    // A result without total_correct is treated like a missing result and goes to
                    // handleParseError. With {"result":{"total_correct":3}} the listener receives
                    // 3 and false, because isKBACheckPass defaults to false.
                    if (result.has("total_correct")) {
                        totalCorrect = result.optInt("total_correct", 0);
                        verified = result.optBoolean("isKBACheckPass", false);
                    } else {
                        throw new Exception("No result returned by Server");
                    }
                } catch (Exception e) {
                    handleParseError(request, e, json);
                    return;
                }

                listener.onFlagChanged(totalCorrect, verified);
            }
        };
    }

    public ResponseCallback createQuestionHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                JSONObject questionJson;
                String refNo;
                JSONArray questionArray;

                // status 109 signals a CCRIS timeout
                if (json.has("status") && json.optInt("status", -1) == 109) {
                    listener.onError("109-CCRIS Server Timeout.");
                    return;
                }

                try {
                    // Only a missing or non-object outer "question" throws. A missing ref_no
                    // becomes an empty string, and a missing inner "question" array is passed on
                    // as null.
                    questionJson = json.getJSONObject("question");
                    refNo = questionJson.optString("ref_no");
                    questionArray = questionJson.optJSONArray("question");
                } catch (Exception e) {
                    handleParseError(request, e, json);
                    return;
                }
                listener.onArrayResult(refNo, questionArray);
            }
        };
    }

    public ResponseCallback createIdvProfileHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                int status;
                JSONObject profileJson;

                try {
                    status = json.optInt("status", -1);
                    profileJson = json.optJSONObject("profile");
                    // A missing profile is replaced by {"isIDVCheckPass": false}, so
                    // onCodeJsonResult never receives null. The status still defaults to -1.
                    if (profileJson == null) {
                        profileJson = new JSONObject();
                        profileJson.put("isIDVCheckPass", false);
                    }
                } catch (Exception e) {
                    handleParseError(request, e, json);
                    return;
                }

                listener.onCodeJsonResult(status, profileJson);
            }
        };
    }
}
