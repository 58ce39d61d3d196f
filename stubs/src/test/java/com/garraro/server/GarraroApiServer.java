// Stand-in for the ID-verification SDK's API server (the vendor's server cannot be had here): a
// small HTTP server on localhost speaking the SDK's protocol. Requests carry {data, api_key}, data
// being the request JSON sealed with AES-CBC under a key made from the API key; replies are
// {success, status, message, data}, data sealed the same way. The licence side always refuses:
// /auth/get-token and /subscription/view never grant. Every other path needs an access token
// header and gets a plain reply built from its request: ids derived from it, images it saved, and
// no OCR, face, landmark or hologram recognition (face matching compares the saved images as they
// are; hologram checks are answered "skip"). A token the server has revoked gets the expired-token
// status (114).
package com.garraro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GarraroApiServer implements AutoCloseable {
    /** The protocol's fixed key prefix and IV. */
    private static final String SHARED = "MTIzNDU2Nzg5MDEy";

    private final HttpServer server;
    private final Map<String, String> images = new ConcurrentHashMap<>();
    private final Map<String, String> kbaAnswers = new ConcurrentHashMap<>();
    private final java.util.Set<String> revoked = ConcurrentHashMap.newKeySet();
    /** The paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public GarraroApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** The base URL to give XNetworkConfig. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** Ends the session of this access token, as the server does when it expires. */
    public void revoke(String token) {
        revoked.add(token);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static String seal(String text, String apiKey, int mode) throws Exception {
        byte[] key = Arrays.copyOf((SHARED + apiKey).getBytes(), 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(SHARED.getBytes()));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/v[23]", "");
        requests.add(path);
        JSONObject reply;
        try {
            JSONObject envelope = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String apiKey = envelope.optString("api_key");
            JSONObject request = new JSONObject(seal(envelope.getString("data"), apiKey, Cipher.DECRYPT_MODE));
            String token = exchange.getRequestHeaders().getFirst("authorization");
            if (path.equals("/auth/get-token") || path.equals("/subscription/view")) {
                reply = failure(401, "Licence not granted for API key " + apiKey);
            } else if (token == null || !token.startsWith("access_token ") || token.length() == "access_token ".length()) {
                reply = failure(401, "Access token required");
            } else if (revoked.contains(token.substring("access_token ".length()))) {
                reply = new JSONObject().put("success", true).put("data", new JSONObject().put("status", 114));
            } else {
                Object data = answer(path, request);
                reply = data == null ? failure(404, "Unknown path " + path)
                        : new JSONObject().put("success", true).put("status", 200).put("message", "")
                        .put("data", seal(data.toString(), apiKey, Cipher.ENCRYPT_MODE));
            }
        } catch (Exception e) {
            reply = failure(400, "Bad request: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject failure(int status, String message) {
        try {
            return new JSONObject().put("success", false).put("status", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An id that follows from the request, with a prefix that names its kind. */
    private static String id(String kind, JSONObject request) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((kind + request).getBytes(StandardCharsets.UTF_8));
        StringBuilder id = new StringBuilder(kind);
        for (int i = 0; i < 8; i++) {
            id.append(String.format("%02x", hash[i]));
        }
        return id.toString();
    }

    private Object answer(String path, JSONObject request) throws Exception {
        String onboardingId = request.optString("onboarding_id");
        JSONObject ok = new JSONObject().put("status", 200);
        switch (path) {
            case "/image/save": {
                String reference = id("IMG", request);
                images.put(reference, request.optString("file"));
                return ok.put("image_reference_id", reference);
            }
            case "/i8/image":
                return ok.put("onboarding_id", onboardingId.isEmpty() ? id("OB", request) : onboardingId)
                        .put("image_reference_id", id("IMG", request));
            case "/i8/log":
                return ok.put("log_ref_id", id("LOG", request));
            case "/bank/new-applicant":
                return ok.put("onboarding_id", id("OB", request));
            case "/webservices/save-ghost":
            case "/webservices/save-face":
            case "/task/step1":
            case "/task/step2":
                return ok;
            case "/webservices/update-ocr":
                return ok.put("text_similarity_result", new JSONObject());
            case "/webservices/ocr-rectification":
                return new JSONObject(request.toString()).put("status", 200);
            case "/webservices/save-data":
            case "/webservices/save-data2":
            case "/webservices/save-data2-detail":
            case "/webservices/confirmation":
                return ok.put("ref_id", id("REF", request)).put("text_similarity_result", new JSONObject());
            case "/webservices/document-scanner":
            case "/webservices/ocr-scanner":
            case "/i8/ocr-scanner":
            case "/webservices/id-scanner":
            case "/webservices/id-scanner-detail":
                return new JSONObject().put("document_version", 1).put("document_image", firstImage(request))
                        .put("ocr_result", new JSONObject().put("ref_id", id("REF", request)));
            case "/webservices/face-match":
            case "/webservices/face-match2":
            case "/webservices/face-check": {
                String first = images.get(request.optString("image_ref_1"));
                boolean same = first != null && first.equals(images.get(request.optString("image_ref_2")));
                return ok.put("result", new JSONObject().put("isIdentical", same).put("confidence", same ? 1.0 : 0.0));
            }
            case "/webservices/liveness":
                // No face is looked for in the video: not identical, no best frame.
                return new JSONObject().put("is_identical", false).put("percentage", 0.0).put("best_frame", "");
            case "/document/face-verification":
                return ok.put("profile", new JSONObject().put("onboarding_id", onboardingId));
            case "/document/id-verification":
                return ok.put("profile", new JSONObject().put("onboarding_id", onboardingId).put("isIDVCheckPass", !onboardingId.isEmpty()));
            case "/document/request-kba":
            case "/document/request-offline-kba": {
                // One question the applicant can answer: the date of the request.
                String refNo = id("KBA", request);
                kbaAnswers.put(refNo, request.optString("request_time").split(" ")[0]);
                return ok.put("question", new JSONObject().put("ref_no", refNo).put("question",
                        new JSONArray().put(new JSONObject().put("question", "On which date was this request made?"))));
            }
            case "/document/verify-kba":
            case "/document/verify-offline-kba": {
                JSONObject answers = request.optJSONObject("answers");
                boolean correct = answers != null && answers.length() == 1 && answers.optJSONObject("0") != null
                        && answers.optJSONObject("0").optString("answer").equals(kbaAnswers.get(request.optString("ref_no")));
                return ok.put("result", new JSONObject().put("total_correct", correct ? 1 : 0).put("isKBACheckPass", correct));
            }
            case "/webservices/scoreboard-result":
                return ok.put("onboarding_id", onboardingId).put("score_card", new JSONObject());
            case "/landmark/get-landmark-details":
                return new JSONObject().put("detail", new JSONObject().put("onboarding_id", onboardingId));
            case "/landmark/perform-landmark":
                return new JSONObject().put("total_landmark", new JSONObject().put("detected", 0));
            case "/landmark/version-check":
                return new JSONObject().put("doc_type", 1);
            case "/landmark/hologram-swap":
            case "/landmark/perform-hologram":
            case "/landmark/perform-material":
            case "/landmark/perform-material2":
            case "/landmark/perform-material-detail":
                return "\"skip\"";
            default:
                return null;
        }
    }

    /** The first image of the request (or of an object in it), as sent. */
    private static String firstImage(JSONObject request) {
        for (java.util.Iterator<String> keys = request.keys(); keys.hasNext(); ) {
            Object value = request.opt(keys.next());
            String image = value instanceof JSONObject ? firstImage((JSONObject) value) : String.valueOf(value);
            if (image.startsWith("data:image/")) {
                return image;
            }
        }
        return "";
    }
}
