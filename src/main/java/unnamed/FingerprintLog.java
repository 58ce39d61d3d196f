/*
 * Exposes the SDK as static calls that need initSdk first, because appContext backs both the
 * "eztoken" preferences and the EzAccountStore. An account travels as the Base64 of its Java
 * serialization. Token operations restore an OtpToken from the account's sealed device state with
 * a PIN, produce a code or OCRA signature, then seal the advanced state back into the same account
 * object and keep a copy through remember. Transaction values are hashed into one SHA-256
 * challenge before signing, and anything meant for the server goes through seal.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token SDK's entry points, over the token core (OtpToken, the factories, EzAccountStore,
 * FingerprintAuth). This is the project's own code; what it exchanges with the token server, which
 * is not part of the project, is kept in plain formats of its own:
 * <ul>
 * <li>activation text: Base64 of a JSON object with "tsn" (the token serial number), "code" (the
 * activation code, whose last digits carry the token settings) and optional "uid", "gid",
 * "service" and "gateway";</li>
 * <li>transaction text: a JSON object (or Base64 of it) with "uid", "gid", "ref" and "transactions",
 * each an object with "sigValues" (the values signed, in order) and "displayValues";</li>
 * <li>payloads for the server: Base64 of the AES key sealed with RSA-OAEP (SHA-256, MGF1 with
 * SHA-256), the GCM IV and the AES-GCM sealed JSON, with the public key of the server certificate.</li>
 * </ul>
 * Each account's token is kept encrypted under its PIN ("" until a PIN is set up); the latest
 * state of every account used is kept by serial number for findAccount.
 */
public final class FingerprintLog {
    private static final String VERSION = "1.5.9.21";
    /**
     * restore and save map a null PIN to this constant, so a null PIN and NO_PIN open the same
     * sealed state.
     */
    private static final String NO_PIN = "";
    /**
     * Passing these parameters to init fixes the MGF1 digest as SHA-256 instead of leaving it to
     * the provider's default for the transformation name; the receiver must unwrap with the same
     * parameters.
     */
    private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

    /**
     * Null until initSdk runs; context() then throws "not initialized", and so do preferences()
     * and store(), which both go through it.
     */
    private static Context appContext;

    private FingerprintLog() {
    }

    // ---- set-up and logs

    public static void initSdk(Context context) throws FingerprintException {
        if (context == null) {
            throw new FingerprintException("Context is null");
        }
        // The application context is kept rather than the caller's, so holding it in a static
        // field does not keep an Activity alive.
        appContext = context.getApplicationContext();
        log("initSdk", 1);
    }

    /** The pass phrase and key size are for the server's key store, which this SDK does not keep. */
    public static void initSdk(Context context, String passPhrase, int keyBits) throws FingerprintException {
        initSdk(context);
    }

    /** The device's push registration id: made once, then kept. */
    public static String generatePushId() throws FingerprintException {
        SharedPreferences preferences = preferences();
        // The id lives in the "eztoken" preferences under "pushId"; apply writes in the
        // background, so the new id is returned at once and later calls read it back from memory.
        String pushId = preferences.getString("pushId", null);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString();
            preferences.edit().putString("pushId", pushId).apply();
        }
        return pushId;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void setDebugFlags(int flags) {
        log("debug flags " + flags, 2);
    }

    public static void log(String message, int level) {
        DebugLog.log(message, level);
    }

    public static void setLogging(Context context, boolean enable, int mode) {
        DebugLog.configure(context, enable, mode);
    }

    /** The log's text, escaped to stand inside a JSON string. */
    public static String getLogs(Context context) {
        File file = DebugLog.file(context);
        try {
            // JSONObject.quote escapes the text and wraps it in double quotes, which the substring
            // strips, so a line break comes back as the two characters \n. A missing file gives an
            // empty result and a read failure gives null.
            String log = JSONObject.quote(file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "");
            return log.substring(1, log.length() - 1);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getLogFilePath(Context context) {
        return DebugLog.file(context).getAbsolutePath();
    }

    public static void clearLogFile(Context context) {
        DebugLog.file(context).delete();
    }

    // ---- accounts

    public static ServiceAccountToken findAccount(String sn) throws FingerprintException {
        // Reads the copy that remember wrote after the latest save on this device; null when none
        // exists, and text that does not deserialize throws.
        String stored = preferences().getString("account." + sn, null);
        return stored == null ? null : fromString(stored);
    }

    /** Unseals an account that getEzTokenAccountWithPin sealed with the service PIN. */
    public static ServiceAccountToken loadAccountWithPin(String sealedAccount, String servicePin) throws JSONException, FingerprintException {
        JSONObject sealed = new JSONObject(sealedAccount);
        // The salt, the count 1000 and the 16-byte length must match what getEzTokenAccountWithPin
        // used, or the derived key differs; the PIN is turned into bytes with the platform's
        // default charset.
        byte[] key = new KeyStretcher(servicePin.getBytes(), Base64.decode(sealed.getString("salt"), Base64.NO_WRAP), 1000).derive(16);
        try {
            // A wrong service PIN yields another key, so the GCM tag check fails and the
            // GeneralSecurityException is reported as "Invalid service PIN".
            byte[] account = aesGcm(Cipher.DECRYPT_MODE, key, Base64.decode(sealed.getString("iv"), Base64.NO_WRAP),
                    Base64.decode(sealed.getString("data"), Base64.NO_WRAP));
            return fromString(new String(account, StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new FingerprintException("Invalid service PIN");
        }
    }

    /** The account of this serial number, sealed with the service PIN. */
    public static String getEzTokenAccountWithPin(String sn, String servicePin) throws FingerprintException {
        // Only accounts that save has remembered on this device can be sealed; others throw.
        ServiceAccountToken account = findAccount(sn);
        if (account == null) {
            throw new FingerprintException("No EzAccount for " + sn);
        }
        // A fresh salt and IV per call mean sealing the same account twice gives different text;
        // "data" holds the ciphertext with its GCM tag appended.
        byte[] salt = random(16);
        byte[] iv = random(12);
        byte[] key = new KeyStretcher(servicePin.getBytes(), salt, 1000).derive(16);
        try {
            byte[] data = aesGcm(Cipher.ENCRYPT_MODE, key, iv, toString(account).getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("sn", sn).put("salt", base64(salt)).put("iv", base64(iv)).put("data", base64(data)).toString();
        } catch (GeneralSecurityException | JSONException e) {
            throw new FingerprintException("Unable to seal EzAccount: " + e.getMessage());
        }
    }

    /** Saves the account under the app's key; gives the key, or null when it is taken. */
    public static String saveAccount(String appKey, String accountString) throws FingerprintException {
        // Parsed first so a malformed string fails before the store is touched, and to get the
        // serial and service GID; a missing GID becomes the empty string.
        ServiceAccountToken account = fromString(accountString);
        try {
            return store().addEzAccount2(accountString, account.getAccountSN(), appKey, Objects.toString(account.getServiceGID(), ""));
        } catch (EzAccountException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    public static boolean updateAccount(String appKey, String accountString) throws FingerprintException {
        // Parsed only to reject text that is not a serialized account; the result is discarded.
        fromString(accountString);
        try {
            return store().updateEzAccount2(appKey, accountString);
        } catch (EzAccountException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    public static String loadLocalAccount(String appKey) throws FingerprintException {
        try {
            String accountString = store().loadEzAccount(appKey);
            // A missing account is returned as an empty string rather than null.
            return accountString == null ? "" : accountString;
        } catch (EzAccountException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    /** Deletes the saved account and the token state kept for it. */
    public static boolean deleteAccount(String appKey) throws FingerprintException {
        // Loaded before deleting because the serial number needed for the preferences key is only
        // found inside the account text.
        String accountString = loadLocalAccount(appKey);
        try {
            if (!store().deleteEzAccount2(appKey)) {
                return false;
            }
        } catch (EzAccountException e) {
            throw new FingerprintException(e.getMessage());
        }
        // Drops the remembered copy, so findAccount returns null for this serial afterwards.
        preferences().edit().remove("account." + fromString(accountString).getAccountSN()).apply();
        return true;
    }

    public static boolean deleteAllAccounts() throws FingerprintException {
        try {
            store().deleteAllEzAccounts2();
        } catch (EzAccountException e) {
            throw new FingerprintException(e.getMessage());
        }
        // All keys with the "account." prefix are removed through one editor; commit writes
        // synchronously and its result is returned.
        SharedPreferences.Editor editor = preferences().edit();
        for (String key : preferences().getAll().keySet()) {
            if (key.startsWith("account.")) {
                editor.remove(key);
            }
        }
        return editor.commit();
    }

    public static ArrayList getAllUids() throws FingerprintException {
        try {
            return store().getAllUids2();
        } catch (EzAccountException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    // ---- PIN

    public static ServiceAccountToken setupPin(ServiceAccountToken account, String pin) throws FingerprintException {
        // Takes the token as still sealed under NO_PIN; a token that already has a PIN fails in
        // restore with "Invalid PIN".
        return changePin(account, NO_PIN, pin);
    }

    public static String setupPinForAccount(ServiceAccountToken account, String pin, String servicePin) throws FingerprintException {
        // getEzTokenAccountWithPin reads the account through findAccount, which sees the state
        // that setupPin has just saved.
        return getEzTokenAccountWithPin(setupPin(account, pin).getAccountSN(), servicePin);
    }

    public static ServiceAccountToken changePin(ServiceAccountToken account, String oldPin, String newPin) throws FingerprintException {
        if (newPin == null || newPin.length() == 0) {
            throw new FingerprintException("New PIN is empty");
        }
        // restore checks the old PIN, throwing "Invalid PIN" on mismatch; the state is then sealed
        // again under the new PIN, and the passed account is changed in place and returned.
        OtpToken token = restore(account, oldPin);
        token.clearKey();
        account.setSecurityType(1);
        save(account, token, newPin);
        return account;
    }

    public static String changePinForAccount(ServiceAccountToken account, String oldPin, String newPin, String servicePin) throws FingerprintException {
        return getEzTokenAccountWithPin(changePin(account, oldPin, newPin).getAccountSN(), servicePin);
    }

    // ---- OTP

    public static String generateOtp(ServiceAccountToken account) throws FingerprintException {
        return generateOtpWithPin(account, NO_PIN);
    }

    public static String generateOtpWithPin(ServiceAccountToken account, String pin) throws FingerprintException {
        OtpToken token = restore(account, pin);
        try {
            // generateCode runs before saveAfter, so the state it advanced is what gets stored; if
            // saving fails the code is never returned.
            return saveAfter(account, token, pin, token.generateCode());
        } catch (CryptoException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    public static String generateSignatureOtp(ServiceAccountToken account, String[] data) throws FingerprintException {
        return generateSignatureOtpWithPin(account, NO_PIN, data);
    }

    public static String generateSignatureOtpWithPin(ServiceAccountToken account, String pin, String[] data) throws FingerprintException {
        OtpToken token = restore(account, pin);
        return saveAfter(account, token, pin, sign(token, data));
    }

    /** A payload that lets the server find the token's clock or counter again: two codes in a row. */
    public static String synchronizeTokenPayload(ServiceAccountToken account, String pin, InputStream certificate) throws FingerprintException {
        OtpToken token = restore(account, pin);
        try {
            // Mode 1 asks the token for adjacent codes; in other modes two successive generateCode
            // calls, each advancing the token, give two codes in a row.
            String[] codes = token.getTokenMode() == 1 ? token.getAdjacentCodes() : new String[] {token.generateCode(), token.generateCode()};
            // Saved before sealing, so the advanced state is kept even if the certificate cannot
            // be read.
            save(account, token, pin);
            return seal(certificate, new JSONObject().put("tsn", account.getAccountSN()).put("otps", new JSONArray(Arrays.asList(codes))));
        } catch (FingerprintException e) {
            throw e;
        } catch (Exception e) {
            throw new FingerprintException("Unable to synchronize token: " + e.getMessage());
        }
    }

    // ---- activation

    public static String processActivationString(String tsn, String activation, InputStream certificate) throws FingerprintException {
        return activate(tsn, activation, certificate);
    }

    public static String processActivationScan(String tsn, String activation, InputStream certificate) throws FingerprintException {
        return activate(tsn, activation, certificate);
    }

    public static HashMap<String, String> getActivationDetails(String activation) throws FingerprintException {
        HashMap<String, String> details = new HashMap<>();
        JSONObject json = parse(activation);
        // Each top-level key becomes one entry; optString gives numbers and nested values as their
        // text.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            details.put(key, json.optString(key));
        }
        return details;
    }

    public static String getActivationTsn(String activation) throws FingerprintException {
        return field(parse(activation), "tsn");
    }

    /**
     * Makes the token from the activation code's settings and the serial number, keeps the new
     * account, and gives it with the payload that tells the server the token's serial, from which
     * it derives the same key.
     */
    private static String activate(String tsn, String activation, InputStream certificate) throws FingerprintException {
        JSONObject details = parse(activation);
        // The serial the caller expects must equal the activation's "tsn"; otherwise nothing is
        // created or saved.
        if (!field(details, "tsn").equals(tsn)) {
            throw new FingerprintException("Activation is for another TSN");
        }
        String code = field(details, "code");
        try {
            // The settings string decoded from the code picks the factory: algorithm "TOTP" uses
            // OtpTokenFactory, any other value uses OtpGenerator.
            String settings = new OtpSettingsDecoder(code).decodeSettings();
            DeviceFactory factory = "TOTP".equals(OtpSettingsDecoder.parseAlgo(settings))
                    ? new OtpTokenFactory(settings, 1) : new OtpGenerator(settings, 1);
            // The random event data is 16 fresh bytes in Base64, so two activations of the same
            // code do not get the same random input.
            OtpToken token = factory.createDevice(tsn, code, base64(random(16)), false);
            ServiceAccountToken account = new ServiceAccountToken(tsn);
            account.setSuiteString(settings);
            // uid falls back to the serial number; gid, service and gateway stay null when absent.
            account.setUID(details.optString("uid", tsn));
            account.setServiceGID(details.optString("gid", null));
            account.setServiceName(details.optString("service", null));
            account.setGatewayURL(details.optString("gateway", null));
            account.setOfflineToken(true);
            // The new token is sealed under NO_PIN and remembered; a PIN is added later through
            // setupPin or changePin.
            save(account, token, NO_PIN);
            log("activated " + tsn, 1);
            // The result JSON holds "EzAccount", the serialized account, and "payload", the sealed
            // serial data for the server.
            return new JSONObject()
                    .put("EzAccount", toString(account))
                    .put("payload", seal(certificate, new JSONObject().put("tsn", tsn).put("serialNumber", token.getSerialNumber())))
                    .toString();
        } catch (ValidationException | CryptoException | RuntimeException | JSONException e) {
            throw new FingerprintException("Activation failed: " + e.getMessage());
        }
    }

    // ---- online transactions

    public static String generateOnlineSignature(ServiceAccountToken account, String pin, String[] data, InputStream certificate) throws FingerprintException {
        OtpToken token = restore(account, pin);
        try {
            // With data the OTP is the OCRA signature over the values exactly as given, not over
            // the hashed challenge that signOnline signs.
            String otp = data == null ? token.generateCode() : sign(token, data);
            JSONObject payload = new JSONObject().put("tsn", account.getAccountSN()).put("otp", otp);
            if (data != null) {
                payload.put("data", new JSONArray(Arrays.asList(data)));
            }
            // Saved before sealing, so the token's advanced state is stored even if seal then
            // fails.
            save(account, token, pin);
            return seal(certificate, payload);
        } catch (CryptoException | JSONException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    public static String signTransaction(ServiceAccountToken account, String sn, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions, int txStatus, InputStream certificate) throws FingerprintException {
        return signOnline(account, NO_PIN, sn, sigValues(transactions), txStatus, null, certificate);
    }

    public static String signTransactionWithPin(ServiceAccountToken account, String pin, String sn, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions, int txStatus, InputStream certificate) throws FingerprintException {
        return signOnline(account, pin, sn, sigValues(transactions), txStatus, null, certificate);
    }

    public static String signTransactionWithAccountPin(ServiceAccountToken account, String sn, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions, int txStatus, String type, InputStream certificate) throws FingerprintException {
        return signOnline(account, NO_PIN, sn, sigValues(transactions), txStatus, type, certificate);
    }

    public static String signTransactionWithBothPins(ServiceAccountToken account, String pin, String sn, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions, int txStatus, String type, InputStream certificate) throws FingerprintException {
        return signOnline(account, pin, sn, sigValues(transactions), txStatus, type, certificate);
    }

    /** The token's PIN is the security PIN; the transaction PIN is signed with the data. */
    public static String signTransactionWithData(ServiceAccountToken account, String securityPin, LinkedHashMap<String, String> sigMap, int txStatus, String txPin, InputStream certificate) throws FingerprintException {
        return signOnline(account, securityPin, null, withPins(sigMap.values(), txPin), txStatus, null, certificate);
    }

    public static String signTransactionWithDataAndPin(ServiceAccountToken account, String securityPin, String accountPin, LinkedHashMap<String, String> sigMap, int txStatus, String txPin, InputStream certificate) throws FingerprintException {
        return signOnline(account, securityPin, null, withPins(sigMap.values(), accountPin, txPin), txStatus, null, certificate);
    }

    /** A request for the transactions waiting for this token, made good by a fresh OTP. */
    public static String pullTransactionDetails(ServiceAccountToken account, String header, InputStream certificate) throws FingerprintException {
        return pullTransactionDetailsWithPin(account, NO_PIN, header, certificate);
    }

    public static String pullTransactionDetailsWithPin(ServiceAccountToken account, String pin, String header, InputStream certificate) throws FingerprintException {
        // Generates and saves a fresh OTP first, so every pull advances the token.
        String otp = generateOtpWithPin(account, pin);
        try {
            return seal(certificate, new JSONObject().put("tsn", account.getAccountSN()).put("header", header).put("otp", otp));
        } catch (JSONException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    public static ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> getTransactionDetails(String transaction, boolean isCustomJson) throws FingerprintException {
        return transactions(parse(transaction));
    }

    public static String getTransactionPullUid(String transaction, boolean reuse) throws FingerprintException {
        return field(parse(transaction), "uid");
    }

    public static String getTransactionPullGid(String transaction, boolean reuse) throws FingerprintException {
        return field(parse(transaction), "gid");
    }

    public static String getTransactionPullRef(String transaction, boolean reuse) throws FingerprintException {
        return field(parse(transaction), "ref");
    }

    // ---- offline transactions: the signature is an OCRA code over the transaction data

    public static ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> getOfflineTransactionDetails(String transaction, boolean isFromQrCodeScan) throws FingerprintException {
        return transactions(parse(transaction));
    }

    public static String getOfflineTransactionUid(String transaction, boolean reuse) throws FingerprintException {
        return field(parse(transaction), "uid");
    }

    public static String getOfflineTransactionGid(String transaction, boolean reuse) throws FingerprintException {
        return field(parse(transaction), "gid");
    }

    public static String getOfflineTransactionRef(String transaction, boolean reuse) throws FingerprintException {
        return field(parse(transaction), "ref");
    }

    public static String signOfflineWithoutPin(ServiceAccountToken account, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions) throws FingerprintException {
        return signOffline(account, NO_PIN, sigValues(transactions));
    }

    public static String signOfflineWithPin(ServiceAccountToken account, String pin, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions) throws FingerprintException {
        return signOffline(account, pin, sigValues(transactions));
    }

    /** The account PIN is signed with the data; the token has no PIN. */
    public static String signOfflineWithAccountPin(ServiceAccountToken account, String accountPin, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions) throws FingerprintException {
        return signOffline(account, NO_PIN, withPins(sigValues(transactions), accountPin));
    }

    public static String signOfflineWithBothPins(ServiceAccountToken account, String pin, String accountPin, ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions) throws FingerprintException {
        return signOffline(account, pin, withPins(sigValues(transactions), accountPin));
    }

    public static String signOfflineWithData(ServiceAccountToken account, String pin, LinkedHashMap<String, String> sigMap) throws FingerprintException {
        // Signs the map's values in insertion order, with no PIN appended.
        return signOffline(account, pin, new ArrayList<>(sigMap.values()));
    }

    public static String signOfflineWithDataAndPin(ServiceAccountToken account, String pin, String accountPin, LinkedHashMap<String, String> sigMap) throws FingerprintException {
        return signOffline(account, pin, withPins(sigMap.values(), accountPin));
    }

    // ---- fingerprint

    public static boolean isFingerprintSupported(Context context) throws FingerprintException {
        return FingerprintAuth.getInstance(context).isHardwareAvailable();
    }

    public static boolean isFingerprintEnrolled(Context context) throws FingerprintException {
        return FingerprintAuth.getInstance(context).isEnrolled();
    }

    /** Shows the prompt dialog; its negative button stops listening and closes it. */
    public static void startFingerprintAuth(Dialog dialog, int rootId, int negativeButtonId, ResultCallback callback) throws FingerprintException {
        // The callback's context is used to get the FingerprintAuth instance.
        FingerprintAuth auth = FingerprintAuth.getInstance(callback.context);
        View negativeButton = dialog.findViewById(negativeButtonId);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(v -> auth.cancel2());
        }
        View root = dialog.findViewById(rootId);
        // Display metrics come from the root view when the dialog has one with rootId, otherwise
        // from the window's decor view.
        auth.authenticate(callback, dialog, (root != null ? root : dialog.getWindow().getDecorView()).getResources().getDisplayMetrics());
    }

    public static void stopFingerprintListening() throws FingerprintException {
        // Does nothing when no FingerprintAuth instance exists yet.
        if (FingerprintAuth.instance != null) {
            FingerprintAuth.instance.cancel2();
        }
    }

    /**
     * Receives the outcome of a fingerprint prompt: 0 success, 1 dismissed or failed, -1 a failed
     * try, 2 help, -3 error, 6 the crypto check failed.
     */
    public abstract static class ResultCallback {
        protected final Context context;

        public ResultCallback(Context context) {
            this.context = context;
        }

        public abstract void onResult(int code, String message);
    }

    // ---- the token of an account

    private static OtpToken restore(ServiceAccountToken account, String pin) throws FingerprintException {
        // Builds a fresh token on each call; restoreState opens the account's sealed state with
        // the PIN and the suite string.
        if (account == null || account.getAccountDevice() == null) {
            throw new FingerprintException("No EzAccount");
        }
        OtpToken token = new OtpToken();
        int result;
        try {
            result = token.restoreState(account.getAccountDevice(), pin == null ? NO_PIN : pin, account.getSuiteString());
        } catch (IOException e) {
            throw new FingerprintException(e.getMessage());
        }
        // Any non-zero result is reported only as "Invalid PIN"; the specific code is not passed
        // on.
        if (result != 0) {
            throw new FingerprintException("Invalid PIN");
        }
        return token;
    }

    private static void save(ServiceAccountToken account, OtpToken token, String pin) throws FingerprintException {
        try {
            // Replaces the sealed state inside the caller's account object, then remember stores a
            // serialized copy under its serial.
            account.setAccountDevice(token.serialize(pin == null ? NO_PIN : pin));
        } catch (IOException | CryptoException e) {
            throw new FingerprintException(e.getMessage());
        }
        remember(account);
    }

    private static String saveAfter(ServiceAccountToken account, OtpToken token, String pin, String result) throws FingerprintException {
        // Saves first and only then hands back the result, so a value is returned only once its
        // advanced state is stored.
        save(account, token, pin);
        return result;
    }

    private static void remember(ServiceAccountToken account) throws FingerprintException {
        // Overwrites any earlier copy for the same serial; apply writes in the background.
        preferences().edit().putString("account." + account.getAccountSN(), toString(account)).apply();
    }

    /** The token's OCRA code over the data. */
    private static String sign(OtpToken token, String[] data) throws FingerprintException {
        String signature;
        try {
            // A thrown failure and a null result end in the same exception, so callers see only
            // "Unable to sign the data".
            signature = token.generateForQuestions(data);
        } catch (CryptoException | RuntimeException e) {
            signature = null;
        }
        if (signature == null) {
            throw new FingerprintException("Unable to sign the data");
        }
        return signature;
    }

    private static String signOffline(ServiceAccountToken account, String pin, List<String> values) throws FingerprintException {
        OtpToken token = restore(account, pin);
        // The values become one question, their SHA-256 challenge, so the token signs a single
        // input however many values there are.
        return saveAfter(account, token, pin, sign(token, new String[] {challenge(values)}));
    }

    private static String signOnline(ServiceAccountToken account, String pin, String sn, List<String> values, int txStatus, String type, InputStream certificate) throws FingerprintException {
        // signOffline restores, signs and saves before anything is sealed; the payload then
        // carries the plain values next to the signature.
        String signature = signOffline(account, pin, values);
        try {
            // Android's JSONObject.put with a null value removes the key, so "sn" and "type" are
            // absent from the payload when null, as in the WithData variants.
            return seal(certificate, new JSONObject().put("tsn", account.getAccountSN()).put("sn", sn).put("txStatus", txStatus)
                    .put("type", type).put("otp", signature).put("sigValues", new JSONArray(values)));
        } catch (JSONException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    /** The values signed, as one challenge: the hex SHA-256 of their JSON array. */
    private static String challenge(List<String> values) throws FingerprintException {
        try {
            // The JSON text of the array is hashed, so order and escaping matter: ["a","b"] and
            // ["b","a"] give different challenges.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(new JSONArray(values).toString().getBytes(StandardCharsets.UTF_8));
            return ByteUtils.bytesToHex(hash);
        } catch (GeneralSecurityException e) {
            throw new FingerprintException(e.getMessage());
        }
    }

    private static List<String> sigValues(ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions) throws FingerprintException {
        if (transactions == null || transactions.isEmpty()) {
            throw new FingerprintException("No transaction details");
        }
        List<String> values = new ArrayList<>();
        for (LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> transaction : transactions) {
            // Only the keys, the signature maps, are read; display maps are ignored. Values follow
            // map and list order: transactions {amount:10, to:X} and {amount:5} give [10, X, 5].
            for (LinkedHashMap<String, String> sigMap : transaction.keySet()) {
                values.addAll(sigMap.values());
            }
        }
        return values;
    }

    private static List<String> withPins(java.util.Collection<String> values, String... pins) {
        List<String> all = new ArrayList<>(values);
        for (String pin : pins) {
            // Null or empty PINs are skipped, so withPins(values, null) is just a copy of values.
            if (pin != null && pin.length() > 0) {
                all.add(pin);
            }
        }
        return all;
    }

    // ---- formats

    private static JSONObject parse(String text) throws FingerprintException {
        try {
            // Trimmed text starting with "{" is read as JSON; anything else is taken as Base64 of
            // JSON, and bad Base64 throws IllegalArgumentException, caught here as a
            // RuntimeException.
            String json = text.trim();
            if (!json.startsWith("{")) {
                json = new String(Base64.decode(json, Base64.DEFAULT), StandardCharsets.UTF_8);
            }
            return new JSONObject(json);
        } catch (JSONException | RuntimeException e) {
            throw new FingerprintException("Malformed data: " + e.getMessage());
        }
    }

    private static String field(JSONObject json, String name) throws FingerprintException {
        // A value that is present but not a string is given as its text; only an absent key throws
        // "Missing".
        String value = json.optString(name, null);
        if (value == null) {
            throw new FingerprintException("Missing " + name);
        }
        return value;
    }

    private static ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions(JSONObject json) throws FingerprintException {
        ArrayList<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> transactions = new ArrayList<>();
        try {
            JSONArray list = json.getJSONArray("transactions");
            for (int i = 0; i < list.length(); i++) {
                LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>> transaction = new LinkedHashMap<>();
                // Each transaction becomes a one-entry map from its signature map to its display
                // map; a missing "transactions", "sigValues" or "displayValues" throws "Malformed
                // transaction".
                transaction.put(stringMap(list.getJSONObject(i).getJSONObject("sigValues")),
                        stringMap(list.getJSONObject(i).getJSONObject("displayValues")));
                transactions.add(transaction);
            }
        } catch (JSONException e) {
            throw new FingerprintException("Malformed transaction: " + e.getMessage());
        }
        return transactions;
    }

    private static LinkedHashMap<String, String> stringMap(JSONObject json) throws JSONException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }

    private static String toString(ServiceAccountToken account) throws FingerprintException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // This Base64 text is the EzAccount string used by saveAccount, by the remembered copies
        // and by activation's result.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(account);
        } catch (IOException e) {
            throw new FingerprintException(e.getMessage());
        }
        return base64(bytes.toByteArray());
    }

    private static ServiceAccountToken fromString(String accountString) throws FingerprintException {
        // Base64.DEFAULT also reads the NO_WRAP text toString produces; any decode, stream or cast
        // failure becomes "Invalid EzAccount".
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(accountString, Base64.DEFAULT)))) {
            return (ServiceAccountToken) in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new FingerprintException("Invalid EzAccount: " + e.getMessage());
        }
    }

    /**
     * Seals the JSON for the server: AES-GCM under a new key, the key under the certificate's RSA key
     * with OAEP, SHA-256 as its digest and as MGF1's digest.
     */
    private static String seal(InputStream certificate, JSONObject json) throws FingerprintException {
        try {
            // Layout: RSA block as long as the modulus, then the 12-byte IV, then ciphertext with
            // its 16-byte tag; a 2048-bit key and 100 bytes of JSON give 256 + 12 + 116 = 384
            // bytes before Base64.
            byte[] key = random(32);
            byte[] iv = random(12);
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            // The stream must hold an X.509 certificate; only its public key is used.
            rsa.init(Cipher.ENCRYPT_MODE, CertificateFactory.getInstance("X.509").generateCertificate(certificate).getPublicKey(), OAEP);
            ByteArrayOutputStream sealed = new ByteArrayOutputStream();
            sealed.write(rsa.doFinal(key));
            sealed.write(iv);
            sealed.write(aesGcm(Cipher.ENCRYPT_MODE, key, iv, json.toString().getBytes(StandardCharsets.UTF_8)));
            return base64(sealed.toByteArray());
        } catch (GeneralSecurityException | IOException e) {
            throw new FingerprintException("Unable to seal the payload: " + e.getMessage());
        }
    }

    private static byte[] aesGcm(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit tag; the key length picks AES-128 for the 16-byte PIN-derived keys and AES-256
        // for seal's 32-byte key.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data);
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static Context context() throws FingerprintException {
        if (appContext == null) {
            throw new FingerprintException("EzTokenSDK not initialized");
        }
        return appContext;
    }

    private static SharedPreferences preferences() throws FingerprintException {
        // pushId and the account copies all live in this one private preferences file.
        return context().getSharedPreferences("eztoken", Context.MODE_PRIVATE);
    }

    private static EzAccountStore store() throws FingerprintException {
        return EzAccountStore.getInstance(context());
    }
}
