/*
 * Checks the transport under the data calls against a local GarraroApiServer. Payloads are sealed
 * with the API key in both directions, and pinning a certificate must leave the process-wide HTTPS
 * defaults untouched. Signature length follows the API version, retryable failures are retried
 * before being reported, and a revoked token is reported as expired. Each test opens its own
 * SdkServer in try-with-resources, which closes the server and sets a fresh network config for the
 * next.
 */
package com.garraro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.garraro.server.GarraroApiServer;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XScannerConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    @Test
    public void requestsAndRepliesAreSealedWithTheApiKey() throws Exception {
        try (SdkServer sdk = new SdkServer("/v2").behindLicence()) {
            // A round trip both ways. Crypto.encrypt output must open with the server's seal in
            // decrypt mode, and what the server seals in encrypt mode must open with
            // Crypto.decrypt, so both sides agree on the cipher for that key.
            String sealed = Crypto.encrypt("{\"a\":1}", SdkServer.API_KEY, sdk.context);
            assertEquals("{\"a\":1}", GarraroApiServer.seal(sealed, SdkServer.API_KEY, Cipher.DECRYPT_MODE));
            assertEquals("reply", Crypto.decrypt(GarraroApiServer.seal("reply", SdkServer.API_KEY, Cipher.ENCRYPT_MODE), SdkServer.API_KEY, sdk.context));

            SdkServer.Calls calls = new SdkServer.Calls();
            // A full sealed request: newApplicant answers with an empty first argument and an OB
            // onboarding ID of 16 hex digits.
            DataRecordAccess.create(sdk.context, "module_data").newApplicant(new JSONObject(), new XScannerConfig(), calls.listener);
            assertTrue(calls.await().matches("onValue \\[, OB[0-9a-f]{16}\\]"));
        }
    }

    @Test
    public void aPinnedCertificateLeavesTheAppsOtherConnectionsAlone() throws Exception {
        // Takes the first certificate in the JDK's cacerts store as the one to pin, so no
        // certificate file is needed.
        KeyStore trusted = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), (char[]) null);
        byte[] certificate = trusted.getCertificate(trusted.aliases().nextElement()).getEncoded();
        Context app = RuntimeEnvironment.getApplication();
        // Every raw resource read returns that certificate, whatever id is asked for.
        Resources raw = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(certificate);
            }
        };
        // The wrapper also returns itself as application context, so code that calls
        // getApplicationContext() still reaches the overriding resources.
        Context pinned = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return raw;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        try (SdkServer sdk = new SdkServer("/v2")) {
            XNetworkConfig network = XenUtil.getNetworkConfig();
            // Certificate resource id 1 is set, and the overriding resources answer it with the
            // cacerts certificate.
            network.setApiCertName(1);
            XenUtil.setNetworkConfig(network);
            // The default verifier and socket factory are captured before DataRecordAccess is
            // created and compared by identity afterwards. Any replacement of the global defaults
            // fails the test.
            HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
            SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
            DataRecordAccess.create(pinned, "module_data");
            assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
            assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        }
    }

    @Test
    public void signaturesFollowTheApiVersion() throws Exception {
        try (SdkServer v2 = new SdkServer("/v2")) {
            String signature = DataRecordAccess.create(v2.context, "module_data").buildSignature("OB-1", "");
            // Under /v2 the signature is 44 characters long and differs between onboarding IDs.
            // Under /v3 it is 88.
            assertEquals(44, signature.length());
            assertNotEquals(signature, DataRecordAccess.create(v2.context, "module_data").buildSignature("OB-2", ""));
        }
        try (SdkServer v3 = new SdkServer("/v3")) {
            assertEquals(88, DataRecordAccess.create(v3.context, "module_data").buildSignature("", "android-id").length());
        }
    }

    @Test
    public void retryableFailuresAreRetriedThenReportedAsCodeTextAndDetail() throws Exception {
        try (SdkServer sdk = new SdkServer("/v2")) {
            // An empty token makes the server answer "Access token required". With SdkServer's
            // small retry delay, the server records three requests before the listener gets the
            // 501 error, with the code text and the server detail joined by a bar.
            SharedPrefsStore.getInstance(sdk.context).putString("garraro_local_token", "");
            SdkServer.Calls calls = new SdkServer.Calls();
            IdvDataAccess.create(sdk.context, "module_data").requestScoreCardResult("OB-1", calls.listener);
            String error = calls.await();
            assertTrue(error.startsWith("onError [501-Fail Response by Server. Refer to Debug Logs.|"));
            assertTrue(error.contains("Access token required"));
            assertEquals(3, sdk.server.requests.size());
        }
    }

    @Test
    public void anExpiredTokenIsReported() throws Exception {
        try (SdkServer sdk = new SdkServer("/v2").behindLicence()) {
            // Revoking the granted token on the server makes the next call end in a 504
            // expired-token error with no detail after it.
            sdk.server.revoke("granted-token");
            SdkServer.Calls calls = new SdkServer.Calls();
            DataRecordAccess.create(sdk.context, "module_data").newApplicant(new JSONObject(), new XScannerConfig(), calls.listener);
            assertEquals("onError [504-Server Access Token has expired. Kindly refresh the Access Token.]", calls.await());
        }
    }
}
