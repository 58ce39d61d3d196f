/*
 * Runs the SDK's public flow end to end against a local GarraroApiServer. It sets a debug callback
 * and a global config with the security check on, and points a network config at the server's URL.
 * It then calls initSDK and polls until that callback fires, and deploys the scanner with
 * ExampleScreen and a proxy callback that prints each call. Nothing is asserted: the printed
 * callbacks and the requests the server recorded are the output.
 */
package com.garraro;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garraro.main.XenMain;
import com.garraro.ocr.tenc.XenOCRTenc;
import com.garraro.ocr.tenc.activity.v3.XOCRTencScannerV3Activity;
import com.garraro.server.GarraroApiServer;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XGlobalConfig;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XScannerConfig;
import com.garraro.util.listener.GarraroScannerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import unnamed.ReactHost;

/**
 * The SDK caller's part: configs pointing at the local API server stand-in, then initSDK, each
 * callback printed. Run: mvn test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /** The caller's scanner screen. */
    public static class ExampleScreen extends XOCRTencScannerV3Activity {
        /**
         * Capture hooks are left empty. Only processImageFailure prints, so a failure reported
         * through the screen still shows in the output.
         */
        @Override
        public void prepareForFrontCapture() {
        }

        @Override
        public void completeFrontCapture(Bitmap scannedImage) {
        }

        @Override
        public void prepareForBackCapture() {
        }

        @Override
        public void completeBackCapture(Bitmap scannedImage) {
        }

        @Override
        public void processImageFailure(String errorMessage) {
            System.out.println("processImageFailure: " + errorMessage);
        }
    }

    @Test
    public void run() throws Exception {
        // Try-with-resources keeps the server open until after the final print, so its request
        // list can still be read there.
        try (GarraroApiServer server = new GarraroApiServer()) {
            // A plain activity, created, started and resumed by setup(), acts as the calling app's
            // screen that initSDK and the deploy start from.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            XenUtil.setDebugCallback((data, message) -> System.out.println("debugInformation: " + message));
            XGlobalConfig global = new XGlobalConfig();
            global.setEnableSecurityCheck(true);
            XenUtil.setGlobalConfig(global);
            XNetworkConfig network = new XNetworkConfig();
            network.setApiURL(server.url());
            // Falls back to fixed values when -DapiKey or -DapiVersion is not given on the command
            // line.
            network.setApiKey(System.getProperty("apiKey", "example-api-key"));
            network.setApiVersion(System.getProperty("apiVersion", "/v2"));
            System.out.println("SDK version " + XenMain.getSDKsVersion());
            // A one-element array, so the lambda can set it. initSDK's callback may arrive later,
            // which is why the loop below waits for it.
            boolean[] done = {false};
            XenMain.initSDK(network, activity, (status, message) -> {
                System.out.println("initSDKStatus: " + status + " " + message);
                done[0] = true;
            });
            // Polls at most 1000 times with 10 ms sleeps, about ten seconds, calling
            // ReactHost.idle() each round. If the callback never comes, the run just moves on.
            for (int i = 0; i < 1000 && !done[0]; i++) {
                ReactHost.idle();
                Thread.sleep(10);
            }
            // A deploy with the caller's own screen: without a granted licence it is refused.
            XenOCRTenc.deployScannerV3(new XScannerConfig(), activity, ExampleScreen.class, (GarraroScannerCallback) Proxy.newProxyInstance(
                    GarraroScannerCallback.class.getClassLoader(), new Class<?>[] {GarraroScannerCallback.class},
                    (proxy, method, args) -> {
                        // The handler prints any GarraroScannerCallback method with its arguments
                        // and returns null.
                        System.out.println(method.getName() + ": " + Arrays.toString(args));
                        return null;
                    }));
            // Shows how far the flow got by listing what reached the server.
            System.out.println("server saw: " + server.requests);
        }
    }
}
