// Stand-in for React Native's ReactContext (the host cannot run on this JVM): an Android context with
// the current activity and its results for the modules that listen, the host's native modules, and
// JS modules whose calls go to a listener in place of the JS engine.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** Receives what native code sends to a JS module: the module's method name and its arguments. */
    public interface JSCallListener {
        void onCall(String method, Object[] args);
    }

    private final Map<Class<?>, NativeModule> nativeModules = new HashMap<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private Activity currentActivity;
    private JSCallListener jsCallListener = (method, args) -> { };

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The host calls this when an activity comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    /** The host activity passes its results on to the modules. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void setJSCallListener(JSCallListener listener) {
        jsCallListener = listener;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    jsCallListener.onCall(method.getName(), args);
                    return null;
                }));
    }

    /** The host's module registry: one instance per module class, made on first use. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return moduleInterface.cast(nativeModules.computeIfAbsent(moduleInterface, type -> {
            try {
                return (NativeModule) type.getConstructor(ReactApplicationContext.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No native module " + type.getName(), e);
            }
        }));
    }
}
