/*
 * Builds the ResponseCallback objects that turn face and identity JSON replies into ScanListener
 * calls. Each factory returns an anonymous callback that passes onError text through unchanged. On
 * a reply, the callback reads a few fields and calls one listener method. Some handlers need a
 * part of the reply that may be absent; when it is, the reply goes to handleParseError from
 * JsonErrorHandler instead. The ServerResponseListener given to the constructor is passed up to
 * that base class.
 */
package com.garraro.data;

import org.json.JSONObject;

public class IdentityResponseHandlers extends JsonErrorHandler {

    public IdentityResponseHandlers(ServerResponseListener listener) {
        super(listener);
    }

    /**
     * The result is delivered through onBoolScore. The parsing is identical to createMatchHandler.
     */
    public ResponseCallback createIdentityHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                boolean isIdentical;
                double score;
                try {
                    // getJSONObject throws when "result" is missing or is not an object. The reply
                    // then goes to handleParseError and the listener receives no score.
                    JSONObject result = json.getJSONObject("result");
                    // Three forms count as identical: the number 1, the string "true" in any case,
                    // or boolean true. For example, "TRUE" fails the optInt test (fallback 0) but
                    // passes the string test. A missing key fails all three tests, so the value is
                    // false.
                    isIdentical = result.optInt("isIdentical", 0) == 1 ||
                            result.optString("isIdentical").equalsIgnoreCase("true") ||
                            result.optBoolean("isIdentical");
                    // optDouble without a fallback yields NaN when "confidence" is absent or not
                    // numeric. That NaN is passed on as the score.
                    score = result.optDouble("confidence");
                } catch (Exception e) {
                    handleParseError(request, e, json);
                    return;
                }
                listener.onBoolScore(isIdentical, score);
            }
        };
    }

    public ResponseCallback createMatchHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                boolean isIdentical;
                double score;
                try {
                    JSONObject result = json.getJSONObject("result");
                    isIdentical = result.optInt("isIdentical", 0) == 1 ||
                            result.optString("isIdentical").equalsIgnoreCase("true") ||
                            result.optBoolean("isIdentical");
                    score = result.optDouble("confidence");
                } catch (Exception e) {
                    handleParseError(request, e, json);
                    return;
                }
                // The parsing matches the identity handler; only the listener method,
                // onScoreResult, differs.
                listener.onScoreResult(isIdentical, score);
            }
        };
    }

    public ResponseCallback createStatusHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                // A missing "status" reads as 0, so only an explicit 200 reaches onToggle(true).
                // Any other value, such as 500 or an absent field, goes to handleParseError with a
                // newly built exception.
                int status = json.optInt("status");
                if (status != 200) {
                    final Exception e = new Exception("Status is not 200");
                    handleParseError(request, e, json);
                    return;
                }
                listener.onToggle(true);
            }
        };
    }

    public ResponseCallback createFaceMatchHandler(final ScanListener listener) {
        return new ResponseCallback() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onResponse(ApiRequest request, JSONObject json) {
                // Fields are read from the top level using snake_case keys, with no try block, so
                // this handler never calls handleParseError. The same three identical tests apply
                // to "is_identical".
                boolean isIdentical = json.optInt("is_identical", 0) == 1 ||
                        json.optString("is_identical").equalsIgnoreCase("true") ||
                        json.optBoolean("is_identical");
                // A missing "percentage" becomes NaN and a missing "best_frame" becomes an empty
                // string before both reach the listener.
                double percentage = json.optDouble("percentage");
                String msg = json.optString("best_frame");
                listener.onScoreMessageResult(isIdentical, percentage, msg);
            }
        };
    }

    public ResponseCallback createProfileHandler(final ScanListener listener) {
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
                    // A missing "status" becomes -1, and a missing or non-object "profile" stays
                    // null. Both go to onCodeResult as they are, whereas the IDV profile handler
                    // substitutes a default object.
                    status = json.optInt("status", -1);
                    profileJson = json.optJSONObject("profile");
                } catch (Exception e) {
                    handleParseError(request, e, json);
                    return;
                }

                listener.onCodeResult(status, profileJson);
            }
        };
    }
}
