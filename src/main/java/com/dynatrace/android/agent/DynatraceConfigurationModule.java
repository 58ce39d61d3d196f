package com.dynatrace.android.agent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import unnamed.Kx0;
import unnamed.UF;
import unnamed.y40;

public final class DynatraceConfigurationModule extends ReactContextBaseJavaModule {
    public DynatraceConfigurationModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        setupInternalListener();
    }

    @Override
    public String getName() {
        return "DynatraceConfigurationModule";
    }

    private final void setupInternalListener() {
        Kx0.a(new UF() {
            @Override
            public void a(Map configuration) {
                Intrinsics.checkNotNullParameter(configuration, "configuration");
                // This runs before the JavaScript emit, so it still happens if the emit throws.
                y40.a.b(configuration);
                // Each configuration update is sent to JavaScript as a "dynatraceConfiguration"
                // event carrying a converted native map.
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("dynatraceConfiguration", Arguments.makeNativeMap(configuration));
            }
        });
    }
}
