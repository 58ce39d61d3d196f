/*
 * Exposes the agent to React Native JavaScript. Each method either forwards to p40 or, for
 * actions, first looks up a YN in the shared actions map by the key JS chose. Calls that take a
 * platform string run only when forAndroid accepts it, except the privacy getters, which ignore
 * it. An action must be entered before values can be reported in it. leaveAction and cancelAction
 * then remove it, so later calls under that key do nothing.
 */
package com.dynatrace.android.agent;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.YN;
import unnamed.p40;
import unnamed.y40;

/**
 * The JS side's monitoring bridge: each call hands on to the agent. Actions are kept under the keys
 * the JS side gives them; calls meant for another platform than Android are left alone.
 */
public class DynatraceBridgeModule extends NativeDynatraceBridgeSpec {
    /**
     * Both names are also exported as constants so JS can pass them back as the platform argument;
     * "ios" never passes forAndroid.
     */
    private static final String PLATFORM_ANDROID = "android";
    private static final String PLATFORM_IOS = "ios";

    /**
     * A ConcurrentHashMap rejects null keys and values, so every key used with put, get or remove
     * here must be non-null.
     */
    private final Map<String, YN> actions = new ConcurrentHashMap<>();

    public DynatraceBridgeModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Null and empty count as Android so that callers may omit the platform; for example "" gives
     * true, "ios" gives false, and any other string also gives false.
     */
    private static boolean forAndroid(String platform) {
        return platform == null || platform.isEmpty() || platform.equals(PLATFORM_ANDROID);
    }

    @Override
    public Map<String, Object> getTypedExportedConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("DATA_COLLECTION_OFF", p40.OFF);
        constants.put("DATA_COLLECTION_PERFORMANCE", p40.PERFORMANCE);
        constants.put("DATA_COLLECTION_USERBEHAVIOR", p40.USER_BEHAVIOR);
        constants.put("PLATFORM_ANDROID", PLATFORM_ANDROID);
        constants.put("PLATFORM_IOS", PLATFORM_IOS);
        return constants;
    }

    @Override
    public void start(ReadableMap readableMap, Promise promise) {
        // A null config becomes an empty map rather than being passed on as null.
        p40.start((Application) getReactApplicationContext().getApplicationContext(), readableMap == null ? new HashMap<>() : readableMap.toHashMap());
        // The promise resolves with true once p40.start returns, whatever that call did
        // internally.
        promise.resolve(true);
    }

    // ---- actions

    @Override
    public void enterAction(String name, String key, String platform) {
        if (forAndroid(platform)) {
            // A key already in the map is overwritten, so the earlier action can no longer be
            // reached by that key.
            actions.put(key, p40.n(name));
        }
    }

    @Override
    public void enterManualAction(String name, String key, String platform) {
        enterAction(name, key, platform);
    }

    @Override
    public void enterManualActionWithParent(String name, String key, String parentKey, String platform) {
        // The parent is looked up before the platform check; if no parent is stored under
        // parentKey, no child is recorded, and later calls with key find nothing.
        YN parent = actions.get(parentKey);
        if (forAndroid(platform) && parent != null) {
            actions.put(key, parent.enterAction(name));
        }
    }

    @Override
    public void leaveAction(String key, boolean leaveChildActions, String platform) {
        // Removing first frees the key, so the same key can be entered again; on another platform
        // nothing is removed.
        YN action = forAndroid(platform) ? actions.remove(key) : null;
        if (action != null) {
            action.leaveAction(leaveChildActions);
        }
    }

    @Override
    public void cancelAction(String key, String platform) {
        YN action = forAndroid(platform) ? actions.remove(key) : null;
        if (action != null) {
            action.cancel();
        }
    }

    /**
     * Unlike leaveAction, this uses get, so the action stays open for further reports.
     */
    private void reportInAction(String key, String platform, String kind, Object... details) {
        YN action = forAndroid(platform) ? actions.get(key) : null;
        if (action != null) {
            action.report(kind, details);
        }
    }

    @Override
    public void reportIntValueInAction(String key, String valueName, double value, String platform) {
        // The cast truncates toward zero, so 3.9 becomes 3 and -2.5 becomes -2; values past the
        // int range become Integer.MAX_VALUE or MIN_VALUE.
        reportInAction(key, platform, "value", valueName, (int) value);
    }

    @Override
    public void reportDoubleValueInAction(String key, String valueName, double value, String platform) {
        reportInAction(key, platform, "value", valueName, value);
    }

    @Override
    public void reportStringValueInAction(String key, String valueName, String value, String platform) {
        reportInAction(key, platform, "value", valueName, value);
    }

    @Override
    public void reportEventInAction(String key, String eventName, String platform) {
        reportInAction(key, platform, "event", eventName);
    }

    @Override
    public void reportErrorInAction(String key, String errorName, double errorCode, String platform) {
        reportInAction(key, platform, "error", errorName, (int) errorCode);
    }

    // ---- outside actions

    private static void report(String platform, String kind, Object... details) {
        // Shared by the reports made outside actions; only the platform gate stands between the JS
        // call and p40.report.
        if (forAndroid(platform)) {
            p40.report(kind, details);
        }
    }

    @Override
    public void reportError(String errorName, String errorValue, String reason, String stacktrace, String platform) {
        report(platform, "error", errorName, errorValue, reason, stacktrace);
    }

    @Override
    public void reportErrorWithoutStacktrace(String errorName, double errorCode, String platform) {
        report(platform, "error", errorName, (int) errorCode);
    }

    @Override
    public void reportCrash(String errorName, String reason, String stacktrace, boolean newSession, String platform) {
        report(platform, "crash", errorName, reason, stacktrace, newSession);
    }

    @Override
    public void storeCrash(String errorName, String reason, String stacktrace) {
        // Has no platform gate and no newSession flag, unlike reportCrash.
        p40.report("crash", errorName, reason, stacktrace);
    }

    @Override
    public void reportValue(String key, String valueName, String value, String platform) {
        report(platform, "value", key, valueName, value);
    }

    @Override
    public void sendBizEvent(String type, ReadableMap readableMap, String platform) {
        report(platform, "bizEvent", type, readableMap);
    }

    @Override
    public void forwardEvent(ReadableMap readableMap) {
        // Has no platform argument, so every forwarded event reaches p40.
        p40.report("event", readableMap);
    }

    @Override
    public void forwardAppStartEvent(ReadableMap readableMap, ReadableArray readableArray) {
        p40.report("appStart", readableMap, readableArray);
    }

    @Override
    public void flushEvents(String platform) {
        report(platform, "flush");
    }

    @Override
    public void endVisit(String platform) {
        report(platform, "endVisit");
    }

    @Override
    public void identifyUser(String user, String platform) {
        if (forAndroid(platform)) {
            p40.identifyUser(user);
        }
    }

    @Override
    public void setBeaconHeaders(ReadableMap readableMap, String platform) {
        report(platform, "beaconHeaders", readableMap);
    }

    @Override
    public void setGPSLocation(double latitude, double longitude, String platform) {
        report(platform, "location", latitude, longitude);
    }

    // ---- privacy

    @Override
    public void applyUserPrivacyOptions(ReadableMap readableMap, String platform) {
        if (forAndroid(platform)) {
            // An absent key passes null for that part, so one map can update either setting or
            // both.
            p40.setPrivacy(readableMap.hasKey("dataCollectionLevel") ? readableMap.getString("dataCollectionLevel") : null,
                    readableMap.hasKey("crashReportingOptedIn") ? readableMap.getBoolean("crashReportingOptedIn") : null);
        }
    }

    @Override
    public void getUserPrivacyOptions(String platform, Promise promise) {
        // The platform argument is ignored; the answer comes from p40 on every call.
        WritableMap options = Arguments.createMap();
        options.putString("dataCollectionLevel", p40.dataCollectionLevel());
        options.putBoolean("crashReportingOptedIn", p40.crashReportingOptedIn());
        promise.resolve(options);
    }

    @Override
    public void setDataCollectionLevel(String level, String platform) {
        if (forAndroid(platform)) {
            // Passes null for the crash-reporting part, as applyUserPrivacyOptions does when that
            // key is absent.
            p40.setPrivacy(level, null);
        }
    }

    @Override
    public void getDataCollectionLevel(String platform, Promise promise) {
        promise.resolve(p40.dataCollectionLevel());
    }

    @Override
    public void setCrashReportingOptedIn(boolean optedIn, String platform) {
        if (forAndroid(platform)) {
            p40.setPrivacy(null, optedIn);
        }
    }

    @Override
    public void isCrashReportingOptedIn(String platform, Promise promise) {
        promise.resolve(p40.crashReportingOptedIn());
    }

    // ---- web requests, views, configuration

    @Override
    public void getRequestTag(String key, String url, Promise promise) {
        // An unknown key passes a null action to p40.requestTag.
        promise.resolve(p40.requestTag(actions.get(key), url));
    }

    @Override
    public void startWebRequestTiming(String key, String url) {
        p40.startTiming(key, url);
    }

    @Override
    public void stopWebRequestTiming(String key, String url, double responseCode, String responseMessage) {
        // The response code is truncated to int, as in the action reports.
        p40.stopTiming(key, url, (int) responseCode, responseMessage);
    }

    @Override
    public void stopWebRequestTimingWithSize(String key, String url, double responseCode, String responseMessage, double requestSize, double responseSize) {
        // Sizes are truncated to long, so 1024.7 bytes becomes 1024.
        p40.stopTiming(key, url, (int) responseCode, responseMessage, (long) requestSize, (long) responseSize);
    }

    @Override
    public void startView(String name) {
        p40.report("view", name);
    }

    @Override
    public void startViewInternal(ReadableMap readableMap) {
        // Same "view" kind as startView, but it hands on the whole map instead of a name.
        p40.report("view", readableMap);
    }

    @Override
    public void stopViewInternal() {
        p40.report("viewEnd");
    }

    @Override
    public void getCurrentConfiguration(Promise promise) {
        // The configuration map from y40 is copied into a map the React bridge can send to JS.
        promise.resolve(Arguments.makeNativeMap(y40.a.c()));
    }

    /** Event listeners are the JS emitter's bookkeeping; the agent needs none. */
    @Override
    public void addListener(String eventName) {
    }

    /**
     * The count is ignored, matching addListener, which records nothing.
     */
    @Override
    public void removeListeners(double count) {
    }
}
