package com.garraro.data;

import org.json.JSONObject;

/**
 * One request to the server, kept so that it can be sent again. The flags say how it is sent and
 * how its reply is read: without the access token (getting the token itself), retried on failure,
 * read even when the reply's success flag is off, and accepted as a plain string value when the
 * decrypted data is not a JSON object.
 */
public class ApiRequest {
    final JSONObject body;
    final String url;
    final String tag;
    final ResponseCallback callback;
    final boolean skipAuth;
    final boolean retryable;
    final boolean ignoreSuccessFlag;
    final boolean allowRawValue;

    ApiRequest(JSONObject body, String url, String tag, ResponseCallback callback,
               boolean skipAuth, boolean retryable, boolean ignoreSuccessFlag, boolean allowRawValue) {
        this.body = body;
        this.url = url;
        this.tag = tag;
        this.callback = callback;
        this.skipAuth = skipAuth;
        this.retryable = retryable;
        this.ignoreSuccessFlag = ignoreSuccessFlag;
        this.allowRawValue = allowRawValue;
    }
}
