package com.dynatrace.android.agent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Iterator;
import java.util.Queue;

import kotlin.jvm.internal.Intrinsics;

import unnamed.s40;
import unnamed.ua;

public final class DynatraceAppStartModule extends ReactContextBaseJavaModule {
    public DynatraceAppStartModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        setupInternalListener();
    }

    @Override
    public String getName() {
        return "DynatraceAppStartModule";
    }

    private final void flushMeasurements() {
        WritableMap measurements = Arguments.createMap();
        Intrinsics.checkNotNullExpressionValue(measurements, "createMap(...)");
        // Iterating does not remove entries from the queue.
        Iterator<ua> it = ((Queue<ua>) s40.b()).iterator();
        while (it.hasNext()) {
            ua measurement = it.next();
            // putDouble overwrites an existing key, so a repeated measurement name keeps only its
            // last value.
            measurements.putDouble(measurement.a(), measurement.b());
        }
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("dynatraceAppStartMeasurements", measurements);
    }

    private final void setupInternalListener() {
        // The listener is added once per module instance and never removed in this code, so each
        // new instance adds another listener.
        ReactMarker.addListener((name, tag, instanceKey) -> {
            Intrinsics.checkNotNullParameter(name, "name");
            // ReactMarkerConstants is an enum, so == matches the CONTENT_APPEARED constant
            // exactly.
            if (name == ReactMarkerConstants.CONTENT_APPEARED) {
                flushMeasurements();
            }
        });
    }
}
