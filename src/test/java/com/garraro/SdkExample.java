package com.garraro;

import android.app.Activity;

import com.garraro.main.XenMain;
import com.garraro.server.GarraroApiServer;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XGlobalConfig;
import com.garraro.util.models.XNetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReactHost;

/**
 * The SDK caller's part: configs pointing at the local API server stand-in, then initSDK, each
 * callback printed. Run: mvn test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void run() throws Exception {
        try (GarraroApiServer server = new GarraroApiServer()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            XenUtil.setDebugCallback((data, message) -> System.out.println("debugInformation: " + message));
            XGlobalConfig global = new XGlobalConfig();
            global.setEnableSecurityCheck(true);
            XenUtil.setGlobalConfig(global);
            XNetworkConfig network = new XNetworkConfig();
            network.setApiURL(server.url());
            network.setApiKey(System.getProperty("apiKey", "example-api-key"));
            network.setApiVersion(System.getProperty("apiVersion", "/v2"));
            System.out.println("SDK version " + XenMain.getSDKsVersion());
            boolean[] done = {false};
            XenMain.initSDK(network, activity, (status, message) -> {
                System.out.println("initSDKStatus: " + status + " " + message);
                done[0] = true;
            });
            for (int i = 0; i < 1000 && !done[0]; i++) {
                ReactHost.idle();
                Thread.sleep(10);
            }
            System.out.println("server saw: " + server.requests);
        }
    }
}
