package unnamed;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as React Native does it at start: the context on the application with a started
 * activity in front, and the modules of the app's package by name. Events emitted to JS are kept.
 * Idling also does the system's part for activities started for a result: it opens them and hands
 * their result back to the host activity.
 */
public final class ReactHost {
    private static ReactHost current;

    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    public final List<Object[]> events = new ArrayList<>();

    /** The app's activity, as React Native's: its results go to the modules. */
    public static class HostActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            current.context.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    public ReactHost() {
        current = this;
        context.onHostResume(activity);
        context.setJSCallListener((method, args) -> events.add(args));
        for (NativeModule module : new AppPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        return (T) modules.get(name);
    }

    /** Runs the main looper's tasks, its clock moving on by the 10 ms that a wait step takes. */
    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        if (current == null) {
            return;
        }
        ShadowActivity host = shadowOf(current.activity);
        for (ShadowActivity.IntentForResult started; (started = host.getNextStartedActivityForResult()) != null; ) {
            try {
                Activity opened = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), started.intent).setup().get();
                host.receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /** A JS promise: the first settle counts, as on the bridge. */
    public static class HostPromise implements Promise {
        public volatile boolean settled;
        public Object value;
        public String code;
        public String message;
        public WritableMap userInfo;

        /** As on the bridge, only bridge types cross to JS. */
        @Override
        public synchronized void resolve(Object value) {
            if (value != null && !(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof ReadableMap || value instanceof ReadableArray)) {
                throw new IllegalArgumentException("Cannot convert argument of type " + value.getClass());
            }
            if (!settled) {
                this.value = value;
                settled = true;
                System.out.println("resolve: " + value);
            }
        }

        @Override
        public synchronized void reject(String code, String message, WritableMap userInfo) {
            if (!settled) {
                this.code = code;
                this.message = message;
                this.userInfo = userInfo;
                settled = true;
                System.out.println("reject: " + code + " " + message + (userInfo == null ? "" : " " + userInfo));
            }
        }

        /** Idles the main looper until the promise settles, for at most the given seconds. */
        public HostPromise await(int seconds) throws InterruptedException {
            for (long end = System.currentTimeMillis() + seconds * 1000L; !settled && System.currentTimeMillis() < end; ) {
                idle();
                Thread.sleep(10);
            }
            idle();
            return this;
        }
    }
}
