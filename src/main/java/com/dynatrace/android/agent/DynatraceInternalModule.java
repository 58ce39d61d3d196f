package com.dynatrace.android.agent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import kotlin.jvm.internal.Intrinsics;

import unnamed.YN;
import unnamed.p40;

public final class DynatraceInternalModule extends ReactContextBaseJavaModule {
    public DynatraceInternalModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return "DynatraceInternalModule";
    }

    @ReactMethod
    public final YN enterAction(String actionName) {
        // actionName is passed to p40.n unchanged, and no check on it happens here.
        YN action = p40.n(actionName);
        Intrinsics.checkNotNullExpressionValue(action, "integrateNewAction(...)");
        return action;
    }
}
