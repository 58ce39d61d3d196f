package com.dynatrace.android.agent;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class NativeDynatraceBridgeSpec extends ReactContextBaseJavaModule implements TurboModule {
    /**
     * JavaScript finds the module under this name and getName returns it, so changing it breaks
     * that lookup.
     */
    public static final String NAME = "DynatraceBridge";

    public NativeDynatraceBridgeSpec(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    @DoNotStrip
    public abstract void addListener(String eventName);

    @ReactMethod
    @DoNotStrip
    public abstract void applyUserPrivacyOptions(ReadableMap readableMap, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void cancelAction(String key, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void endVisit(String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void enterAction(String name, String key, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void enterManualAction(String name, String key, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void enterManualActionWithParent(String name, String key, String parentKey, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void flushEvents(String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void forwardAppStartEvent(ReadableMap readableMap, ReadableArray readableArray);

    @ReactMethod
    @DoNotStrip
    public abstract void forwardEvent(ReadableMap readableMap);

    @Override
    @DoNotStrip
    public final Map<String, Object> getConstants() {
        Map<String, Object> typedExportedConstants = getTypedExportedConstants();
        // The key check runs only in a debug or internal build. Otherwise the map is returned
        // without any check.
        if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
            // These are the five declared constant names. When checking is on, the map must hold
            // exactly these keys.
            Set<String> obligatoryConstants = new HashSet<>(Arrays.asList("DATA_COLLECTION_OFF", "DATA_COLLECTION_PERFORMANCE", "DATA_COLLECTION_USERBEHAVIOR", "PLATFORM_ANDROID", "PLATFORM_IOS"));
            Set<String> optionalConstants = new HashSet<>();
            // This collects keys in the map that are not declared, and any one of them throws. For
            // example, an extra "PLATFORM_WEB" key fails here.
            Set<String> undeclaredConstants = new HashSet<>(typedExportedConstants.keySet());
            undeclaredConstants.removeAll(obligatoryConstants);
            undeclaredConstants.removeAll(optionalConstants);
            if (!undeclaredConstants.isEmpty()) {
                throw new IllegalStateException(String.format("Native Module Flow doesn't declare constants: %s", undeclaredConstants));
            }
            // This collects declared names missing from the map. For example, a map without
            // "PLATFORM_IOS" fails here. Extra keys are checked first, so that error wins when
            // both apply.
            obligatoryConstants.removeAll(typedExportedConstants.keySet());
            if (!obligatoryConstants.isEmpty()) {
                throw new IllegalStateException(String.format("Native Module doesn't fill in constants: %s", obligatoryConstants));
            }
        }
        return typedExportedConstants;
    }

    @ReactMethod
    @DoNotStrip
    public abstract void getCurrentConfiguration(Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void getDataCollectionLevel(String platform, Promise promise);

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    @DoNotStrip
    public abstract void getRequestTag(String key, String url, Promise promise);

    /**
     * When checking is on, the returned map must contain exactly the five declared keys, or
     * getConstants throws.
     */
    public abstract Map<String, Object> getTypedExportedConstants();

    @ReactMethod
    @DoNotStrip
    public abstract void getUserPrivacyOptions(String platform, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void identifyUser(String user, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void isCrashReportingOptedIn(String platform, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void leaveAction(String key, boolean leaveChildActions, String platform);

    /**
     * JavaScript numbers reach Java as doubles, which is why count, error codes, response codes
     * and sizes are typed double.
     */
    @ReactMethod
    @DoNotStrip
    public abstract void removeListeners(double count);

    @ReactMethod
    @DoNotStrip
    public abstract void reportCrash(String errorName, String reason, String stacktrace, boolean flag, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportDoubleValueInAction(String key, String valueName, double value, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportError(String errorName, String errorValue, String reason, String stacktrace, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportErrorInAction(String key, String errorName, double errorCode, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportErrorWithoutStacktrace(String errorName, double errorCode, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportEventInAction(String key, String eventName, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportIntValueInAction(String key, String valueName, double value, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportStringValueInAction(String key, String valueName, String value, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void reportValue(String key, String valueName, String value, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void sendBizEvent(String type, ReadableMap readableMap, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void setBeaconHeaders(ReadableMap readableMap, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void setCrashReportingOptedIn(boolean optedIn, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void setDataCollectionLevel(String level, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void setGPSLocation(double latitude, double longitude, String platform);

    @ReactMethod
    @DoNotStrip
    public abstract void start(ReadableMap readableMap, Promise promise);

    @ReactMethod
    @DoNotStrip
    public abstract void startView(String name);

    @ReactMethod
    @DoNotStrip
    public abstract void startViewInternal(ReadableMap readableMap);

    @ReactMethod
    @DoNotStrip
    public abstract void startWebRequestTiming(String key, String url);

    @ReactMethod
    @DoNotStrip
    public abstract void stopViewInternal();

    @ReactMethod
    @DoNotStrip
    public abstract void stopWebRequestTiming(String key, String url, double responseCode, String responseMessage);

    @ReactMethod
    @DoNotStrip
    public abstract void stopWebRequestTimingWithSize(String key, String url, double responseCode, String responseMessage, double requestSize, double responseSize);

    @ReactMethod
    @DoNotStrip
    public abstract void storeCrash(String errorName, String reason, String stacktrace);
}
