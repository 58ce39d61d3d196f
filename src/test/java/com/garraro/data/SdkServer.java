package com.garraro.data;

import android.content.Context;

import com.garraro.server.GarraroApiServer;
import com.garraro.util.LicenseManager;
import com.garraro.util.XenUtil;
import com.garraro.util.models.XNetworkConfig;
import com.garraro.util.models.XenLicense;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ReactHost;

/**
 * The API server stand-in with the SDK pointed at it. behindLicence() stores what a granted init
 * stores (the access token and the licence flags), as the tries of what lies behind the licence
 * begin there.
 */
public final class SdkServer implements AutoCloseable {
    public static final String API_KEY = "test-api-key";

    public final GarraroApiServer server = new GarraroApiServer();
    public final Context context = RuntimeEnvironment.getApplication();

    public SdkServer(String apiVersion) throws Exception {
        XNetworkConfig network = new XNetworkConfig();
        network.setApiURL(server.url());
        network.setApiKey(API_KEY);
        network.setApiVersion(apiVersion);
        network.setRetryDelay(10);
        XenUtil.setNetworkConfig(network);
    }

    public SdkServer behindLicence() {
        SharedPrefsStore.getInstance(context).putString("garraro_local_token", "granted-token");
        LicenseManager licence = LicenseManager.create(context);
        licence.saveModuleData();
        XenLicense flags = new XenLicense();
        flags.setScannerStatus(true);
        flags.setFaceLiveDetectStatus(true);
        flags.setIdVerificationStatus(true);
        flags.setKbaStatus(true);
        flags.setHologramStatus(true);
        flags.setLandmarkStatus(true);
        licence.saveLicense(flags);
        return this;
    }

    /** Leaves the licence flags but drops the access token that the data calls are made with. */
    public void withoutAccessToken() {
        context.getSharedPreferences("com.garraro.main.mobile", 0).edit().remove("access.pandora").commit();
    }

    @Override
    public void close() {
        server.close();
    }

    /** A ScanListener that records each call as "name [args]". */
    public static final class Calls {
        public final List<String> calls = new CopyOnWriteArrayList<>();
        public final ScanListener listener = (ScanListener) Proxy.newProxyInstance(ScanListener.class.getClassLoader(),
                new Class<?>[] {ScanListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + java.util.Arrays.deepToString(args));
                    return null;
                });

        /** Idles the main looper until a call arrives; gives the first. */
        public String await() throws InterruptedException {
            for (int i = 0; i < 1000 && calls.isEmpty(); i++) {
                ReactHost.idle();
                Thread.sleep(10);
            }
            ReactHost.idle();
            return calls.isEmpty() ? "none" : calls.get(0);
        }
    }
}
