/*
 * Sends encrypted JSON POST requests through a Volley queue and turns each reply into either a
 * decrypted JSONObject for the caller's ResponseCallback or an error string. sendRequest reads
 * flags from its varargs, builds an ApiRequest and hands it to enqueueRequest. The listeners there
 * decrypt with Crypto and send failures to onServerResponse, which may schedule a delayed
 * re-enqueue through retryRequest and performRequest. The retry counter lives in the shared
 * networkConfig object, so every retryable failure draws it down. The constructor must finish
 * building requestQueue before any request is sent; when a certificate resource is configured,
 * that certificate backs a dedicated HTTPS stack.
 */
package com.garraro.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garraro.util.DeviceInfo;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XNetworkConfig;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

/**
 * Subclasses use context, networkConfig and the queue, and build calls with buildUrl and
 * sendRequest.
 */
class BaseDataAccess implements ServerResponseListener{

    protected static final String MODULE_NAME = "module_data";
    /**
     * Used both as the Log tag for failures and as the Volley tag of every request this instance
     * enqueues.
     */
    protected final String logTag;

    protected final Context context;
    protected final Gson requestSet = new Gson();

    /**
     * Read once in the constructor; it supplies the key, URL, API version, retry counter and delay
     * for every call.
     */
    protected final XNetworkConfig networkConfig;
    /**
     * Non-null once the constructor returns, because a failed custom-stack setup falls back to a
     * default Volley queue.
     */
    protected RequestQueue requestQueue;

    //region Network Request
    public void sendRequest(JSONObject data, String finalUrl, String name, ResponseCallback callback, Object... args) {
        // args must hold at least one element, or args[0] throws. A String first argument sets
        // isListResponse and a Boolean true sets isAuthRequest; the second and third arguments,
        // when present and Boolean true, set the direct and full flags. For example, (false,
        // false) sets none of them, while passing the API key string sets only isListResponse.
        boolean isListResponse = args[0] instanceof String;
        boolean isAuthRequest = args[0] instanceof Boolean && (Boolean) args[0];
        boolean isDirectResponse = args.length > 1 && args[1] instanceof Boolean && (Boolean) args[1];
        boolean isFullResponse = args.length > 2 && args[2] instanceof Boolean && (Boolean) args[2];
        // The body is encrypted before the ApiRequest is built, and enqueueRequest sends
        // request.body as it is, so a retry does not encrypt again.
        ApiRequest request = new ApiRequest(encryptRequestBody(data), finalUrl, name, callback, isListResponse, isAuthRequest, isDirectResponse, isFullResponse);
        enqueueRequest(request);
    }

    /**
     * The outgoing envelope carries the Crypto.encrypt output of the whole body under "data" and
     * the plain API key under "api_key".
     */
    private JSONObject encryptRequestBody(JSONObject mainData) {
        JSONObject encryptedRequest = new JSONObject();

        try {
            String encData = Crypto.encrypt(mainData.toString(), networkConfig.getApiKey(), context);
            encryptedRequest.put("data", encData);
            encryptedRequest.put("api_key", networkConfig.getApiKey());
        } catch (Exception e) {
            return mainData;
        }

        return encryptedRequest;
    }

    private void enqueueRequest(ApiRequest request) {
        //region Response Listener
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            // Turns a successful JSON reply into the callback result. The reply's "data" string is
            // decrypted and parsed, and only a JSON object reaches callback.onResponse. Every
            // other outcome falls through to onServerResponse with a 50x message: no data, success
            // false, a decryption or parse failure, or a non-object value that is not wrapped
            // below.
            public void handleSuccess(JSONObject responseJson) {
                JSONObject decryptedData = null;
                String status = "";
                String message;

                try {
                    // Token expiry goes straight to onError with a 504 message and bypasses
                    // onServerResponse, so it is never retried; requests with skipAuth set are not
                    // checked.
                    if (!request.skipAuth && responseJson.has("data") && isResponseTokenExpired(BaseDataAccess.this, responseJson)) {
                        request.callback.onError("504-Server Access Token has expired. Kindly refresh the Access Token.");
                        return;
                    }

                    boolean isSuccess = responseJson.optBoolean("success", false);
                    // Default message for any path that leaves decryptedData null without
                    // throwing; the catch block replaces it with the 502 parse message.
                    message = "501-Fail Response by Server. Refer to Debug Logs.";

                    if ((isSuccess || request.ignoreSuccessFlag) && responseJson.has("data")) {
                        String encStr = responseJson.optString("data");
                        String decryptedStr = Crypto.decrypt(encStr, networkConfig.getApiKey(), context);
                        // nextValue accepts any JSON value, so a decrypted array, string or number
                        // parses without error but leaves decryptedData null. Crypto.decrypt
                        // returns an empty string on failure, which makes nextValue throw and
                        // sends control to the catch.
                        Object parsedData = new JSONTokener(decryptedStr).nextValue();
                        if (parsedData instanceof JSONObject)
                            decryptedData = (JSONObject) parsedData;

                        // Under /v2 a non-object value is kept only when allowRawValue is set,
                        // wrapped as a StringValue entry; for example, decrypted text abc becomes
                        // {"StringValue":"abc"}.
                        if (networkConfig.getApiVersion().equalsIgnoreCase("/v2")) {
                            if (request.allowRawValue && decryptedData == null)
                                decryptedData = new JSONObject().put("StringValue", decryptedStr);
                        } else if (networkConfig.getApiVersion().equalsIgnoreCase("/v3")) {
                            // Under /v3 a non-object value is not wrapped. The outer reply's
                            // status and message are copied into the log text when either is
                            // present; for example, status 7 and message denied give "502 - API
                            // Response Status => 7 with reason denied".
                            if (decryptedData == null) {
                                int rStatus = responseJson.optInt("status");
                                String rMessage = responseJson.optString("message");

                                if (rStatus > 0 || rMessage.length() > 0)
                                    status = String.format("502 - API Response Status => %s with reason %s", rStatus, rMessage);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Keeps any /v3 status text already built and appends the stack trace, so the
                    // logged string records both.
                    status = String.format("%s\n%sSuccessResponse: Exception Thrown => %s", status, request.tag, DeviceInfo.getStackTraceString(e));
                    message = "502-Decrypted Response from Server is not JSON format.";
                }

                if (decryptedData != null) {
                    request.callback.onResponse(request, decryptedData);
                } else {
                    // The same status string is passed as both log text and detail, so the
                    // caller's error ends with the full diagnostic text after the "|" separator.
                    status = String.format("%s\n%sSuccessResponse: Server Response is not JSON Format. JSON Response Value => %s", status, request.tag, responseJson);
                    onServerResponse(request, status, message, status);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleSuccess(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String status = DeviceInfo.getStackTraceString(error);
                String message = "500-Server Response is Fatal. Internal Server Error.";
                // Only an exact TimeoutError with no HTTP response gets the 505 timeout message;
                // any other failure, including an HTTP error code, keeps the 500 message.
                if (error.networkResponse == null && error.getClass().equals(TimeoutError.class))
                    message = "505-API Call to Server timeout. Kindly retry on another time.";

                String errStr = String.format("%sErrorResponse: %s", request.tag, status);
                onServerResponse(request, errStr, message, status);
            }
        };
        //endregion

        Request<?> jRequest;
        //region Building the Request
        // Method 1 is a POST request
        if (request.skipAuth) {
            jRequest = new JsonObjectRequest(1, request.url, request.body, successListener, errorListener);
        } else {
            // Authenticated requests add an authorization header built from the stored local
            // token. getHeaders runs when Volley sends the request, so each send, including a
            // retry, reads the token stored at that moment.
            jRequest = new JsonObjectRequest(1, request.url, request.body, successListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    SharedPrefsStore store = SharedPrefsStore.getInstance(context);
                    String LOCAL_TOKEN = store.getString("garraro_local_token");
                    headers.put("authorization", "access_token " + LOCAL_TOKEN);
                    return headers;
                }
            };
        }

        // Caching is off, so every call reaches the server.
        jRequest.setShouldCache(false);
        // Each attempt may wait up to Endpoints.TIMEOUT_MS (300 000 ms, five minutes). Volley
        // itself makes no retries because RETRY_COUNT is 0; retries come only from retryRequest.
        jRequest.setRetryPolicy(new DefaultRetryPolicy(Endpoints.TIMEOUT_MS, Endpoints.RETRY_COUNT, 1f));
        jRequest.setTag(logTag);
        requestQueue.add(jRequest);
        //endregion
    }
    //endregion

    //region Status Management

    /**
     * Checks if the response indicates an expired token.
     */
    public static boolean isResponseTokenExpired(BaseDataAccess baseDataAccess, JSONObject respObj) {
        // A reply counts as expired only when "data" is itself a JSON object whose status is 114.
        // An encrypted "data" string yields false, because optJSONObject returns null for
        // non-objects.
        return baseDataAccess.hasExpiredStatus(respObj);
    }

    private boolean hasExpiredStatus(JSONObject respObj) {
        JSONObject dataObj = respObj.optJSONObject("data");
        return dataObj != null && dataObj.optInt("status", -1) == 114;
    }
    //endregion

    //region Logging
    @Override
    public void onServerResponse(ApiRequest request, String errLog, String errStr, String fData) {
        // Every failure is logged first. The callback's onError runs only when no retry was
        // scheduled, so a retried request reports nothing until its final outcome.
        Log.d(logTag, errLog);
        if (retryRequest(request)) return;

        // The error text is "<message>|<detail>", for example "505-API Call to Server timeout.
        // Kindly retry on another time.|<stack trace>"; the code-prefixed message ends at the
        // first "|".
        String message = String.format("%s|%s", errStr, fData);
        request.callback.onError(message);
    }
    //endregion

    //region Units

    /**
     * Attempts to retry the request if retryable and retry count is above zero.
     * Delays execution based on configured retry delay.
     *
     * @param request the API request
     * @return true if retry was scheduled, false otherwise
     */
    private boolean retryRequest(ApiRequest request) {
        if (request.retryable) {
            // The counter is decremented before the check, so a count of 3 allows two retries: 3→2
            // retries, 2→1 retries, 1→0 reports the error. The count is shared by every request
            // that uses this config object.
            networkConfig.setRetryMaxCounter(networkConfig.getRetryMaxCounter() - 1);
            if (networkConfig.getRetryMaxCounter() > 0) {
                // The delayed re-enqueue is posted to the main looper, so the retry fires after
                // getRetryDelay() milliseconds whichever thread ran the listener.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        performRequest(BaseDataAccess.this, request);
                    }
                }, networkConfig.getRetryDelay());
                return true;
            }
        }
        return false;
    }

    public String buildUrl(String endpoint){
        // This is plain concatenation with no separators added, so the version and endpoint must
        // start with "/". For example, version "/v3" and "/auth/get-token" give
        // "<apiURL>/v3/auth/get-token".
        return String.format("%s%s%s", networkConfig.getApiURL(), networkConfig.getApiVersion(), endpoint);
    }

    public String buildSignature(String uniqueID, String androidId){
        String signature = "";
        // For /v2 the MD5 input joins the API key, Android ID, identifier, security token, today's
        // date as yyyy-MM-dd, device ID and package name. An empty uniqueID blanks the Android ID
        // and device ID slots and uses the androidId argument as the identifier.
        if (networkConfig.getApiVersion().equalsIgnoreCase("/v2")) {
            signature = DeviceInfo.md5Base64(String.format("%s%s%s%s%s%s%s",
                            networkConfig.getApiKey(),
                            uniqueID.isEmpty() ? "" : DeviceInfo.getAndroidId(context),
                            uniqueID.isEmpty() ? androidId : uniqueID,
                            networkConfig.getSecurityToken(),
                            DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"),
                            uniqueID.isEmpty() ? "" : DeviceInfo.getDeviceId(context),
                            DeviceInfo.getAppPackageName(context)));
        } else if (networkConfig.getApiVersion().equalsIgnoreCase("/v3")) {
            // For /v3 the SHA-256 input is the API key, uniqueID or else androidId, security
            // token, date and package name, with no device fields. Because the date is part of the
            // input, the signature changes when the date changes.
            signature = DeviceInfo.sha256Base64(String.format("%s%s%s%s%s",
                            networkConfig.getApiKey(), uniqueID.isEmpty() ? androidId : uniqueID,
                            networkConfig.getSecurityToken(),
                            DeviceInfo.formatDateGmt8(new Date(), "yyyy-MM-dd"),
                            DeviceInfo.getAppPackageName(context)));
        }

        // Any other API version yields an empty signature.
        return signature;
    }

    /**
     * Convenience method to enqueue a new request.
     *
     * @param request the request to perform
     */
    public static void performRequest(BaseDataAccess baseDataAccess, ApiRequest request) {
        // The delayed retry uses this to re-enqueue the same ApiRequest with its already-encrypted
        // body.
        baseDataAccess.enqueueRequest(request);
    }
//endregion


    public BaseDataAccess(String logTag, Context context){
        this.logTag = logTag;
        this.context = context;
        // Network settings are fixed at construction, but the hostname verifier below reads
        // getApiURL() again for each connection.
        networkConfig = XenUtil.getNetworkConfig();

        // A value of -1 skips this block. Otherwise a Volley stack is built whose TLS trust comes
        // only from the one X.509 certificate in that raw resource.
        if(networkConfig.getApiCertName() != -1){
            try {
                // Load CAs from an InputStream
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                // The API certificate is read from a raw resource
                InputStream caInput = new BufferedInputStream(context.getResources().openRawResource(networkConfig.getApiCertName()));
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                } finally {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty key store, so the single "ca" entry is the
                // only trust anchor for this queue.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // The SDK's connections accept only the host of the configured API URL
                final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return hostname.compareTo(networkConfig.getApiURL().replaceAll("https://", "").replaceAll("http://", "")) == 0;
                    }
                };

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);

                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                // Every HTTPS connection from this stack gets the configured socket factory and
                // the custom hostname verifier; plain HTTP connections skip the verifier.
                HurlStack stack = new HurlStack(null, sslSocketFactory) {
                    @Override
                    protected HttpURLConnection createConnection(URL url) throws IOException {
                        HttpURLConnection connection = super.createConnection(url);
                        if (connection instanceof HttpsURLConnection) {
                            ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                        }
                        return connection;
                    }
                };
                requestQueue = Volley.newRequestQueue(context, stack);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the certificate or building TLS leaves requestQueue
                // null, so the fallback below applies.
                requestQueue = null;
            }
        }

        // The default Volley queue with system trust is used when no certificate is configured or
        // setup failed.
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
    }
}
