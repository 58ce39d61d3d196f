/*
 * Supplies the app's native modules to React Native as a fresh list on each call, and registers no
 * view managers.
 */
package unnamed;

import com.aldelio.UpassModule;
import com.aldelio.UpassQbSessionModule;
import com.aldelio.UpassSessionModule;
import com.dynatrace.android.agent.DynatraceAppStartModule;
import com.dynatrace.android.agent.DynatraceBridgeModule;
import com.dynatrace.android.agent.DynatraceConfigurationModule;
import com.dynatrace.android.agent.DynatraceInternalModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jalronex.JalroNexModule;
import com.midetro.react.MideTroModule;
import com.pelretix.SecureScreenModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's package: React Native asks it for the app's native modules when the bridge starts.
 */
public class AppPackage implements ReactPackage {

    /**
     * Each call creates new module instances rather than reusing earlier ones.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds ten modules in this order. The three Upass modules take no arguments, and the
        // rest get the bridge's reactContext.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new SecureScreenModule(reactContext));
        modules.add(new JalroNexModule(reactContext));
        modules.add(new UpassModule());
        modules.add(new UpassSessionModule());
        modules.add(new UpassQbSessionModule());
        modules.add(new MideTroModule(reactContext));
        modules.add(new DynatraceBridgeModule(reactContext));
        modules.add(new DynatraceAppStartModule(reactContext));
        modules.add(new DynatraceConfigurationModule(reactContext));
        modules.add(new DynatraceInternalModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means the package adds no native view components.
        return Collections.emptyList();
    }
}
