/*
 * Tests the outcomes of initSDK against a local API server. When the token request is refused,
 * init reports 300 after a single /auth/get-token request and keeps the API version it was given,
 * and no licence flag is left granted. A build that looks rooted is refused with 525 while the
 * security check is on, and reaches the token request once the check is off.
 */
package com.garraro.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garraro.data.SdkServer;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XGlobalConfig;
import com.garraro.util.models.XNetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
public class XenMainTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();

    /**
     * Polls for about ten seconds at most, calling ReactHost.idle() between sleeps. It returns
     * "none" when no callback came.
     */
    private String awaitResult() throws InterruptedException {
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            ReactHost.idle();
            Thread.sleep(10);
        }
        return results.isEmpty() ? "none" : results.get(0);
    }

    /**
     * Replaces the whole global config, so only the security-check flag is set.
     */
    private static void securityCheck(boolean on) {
        XGlobalConfig global = new XGlobalConfig();
        global.setEnableSecurityCheck(on);
        XenUtil.setGlobalConfig(global);
    }

    @Test
    public void initEndsInTheLicenceRefusalAndLeavesNoGrant() throws Exception {
        assertEquals("1.4.3", XenMain.getSDKsVersion());
        securityCheck(true);
        try (SdkServer sdk = new SdkServer("/v3")) {
            // The server is set up with /v3 but init is given /v2, and afterwards the config must
            // hold /v2.
            XNetworkConfig network = XenUtil.getNetworkConfig();
            network.setApiVersion("/v2");
            XenMain.initSDK(network, activity, (status, message) -> results.add(status + " " + message));
            assertTrue(awaitResult().startsWith("false 300-Unable to Require Access Token."));
            assertEquals("/v2", XenUtil.getNetworkConfig().getApiVersion());
            assertEquals(List.of("/auth/get-token"), sdk.server.requests);
        }
        // After the refused init, the scanner flag stays false and the stored token reads
        // "module_data".
        assertFalse(LicenseManager.create(activity).getLicense().isScannerStatus());
        assertEquals("module_data", LicenseManager.create(activity).getPandoraToken());
    }

    @Test
    public void aRootedDeviceIsRefusedOnlyWhileTheSecurityCheckIsOn() throws Exception {
        // The test-keys build tags make the device look rooted. The refusal comes before initSDK
        // returns, so results is read without waiting.
        ShadowBuild.setTags("test-keys");
        securityCheck(true);
        XenMain.initSDK(activity, (status, message) -> results.add(status + " " + message));
        assertEquals("false 525-Possible Jailbreak Device.", results.get(0));

        results.clear();
        securityCheck(false);
        try (SdkServer sdk = new SdkServer("/v3")) {
            XenMain.initSDK(activity, (status, message) -> results.add(status + " " + message));
            assertTrue(awaitResult().startsWith("false 300-"));
        }
    }
}
