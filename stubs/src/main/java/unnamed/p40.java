// Stand-in for the monitoring agent's entry point (proprietary, not served), under the name the code
// uses. It keeps in memory what the agent would send (records), the user, the privacy options and
// the configuration, and sends nothing anywhere. With data collection OFF no record is kept; with
// crash reporting opted out, crashes are not kept. Starting the agent registers its activity
// callbacks with the application, once.
package unnamed;

import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class p40 {
    public static final String OFF = "OFF";
    public static final String PERFORMANCE = "PERFORMANCE";
    public static final String USER_BEHAVIOR = "USER_BEHAVIOR";

    public static final AppStartupTracker startupTracker = new AppStartupTracker();
    public static final VisibilityManager visibilityManager = new VisibilityManager();
    public static final CurrentViewTracker currentViewTracker = new CurrentViewTracker();

    private static final List<String> RECORDS = new CopyOnWriteArrayList<>();
    private static final Map<String, Long> TIMINGS = new ConcurrentHashMap<>();
    private static volatile String dataCollectionLevel = USER_BEHAVIOR;
    private static volatile boolean crashReportingOptedIn = true;
    private static volatile String user;
    private static Application application;

    private p40() {
    }

    /** Integrates a new user action. */
    public static YN n(String name) {
        return new YN(name);
    }

    public static synchronized void start(Application app, Map<String, Object> configuration) {
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(startupTracker, visibilityManager, currentViewTracker));
        }
        y40.a.b(configuration);
        Kx0.notify(configuration);
    }

    /** Keeps a record for the server, as the privacy options allow. */
    public static void report(String kind, Object... details) {
        if (!dataCollectionLevel.equals(OFF) && (crashReportingOptedIn || !kind.equals("crash"))) {
            RECORDS.add(describe(kind, details));
        }
    }

    public static List<String> records() {
        return RECORDS;
    }

    public static void identifyUser(String name) {
        user = name;
        report("identifyUser", name);
    }

    public static String user() {
        return user;
    }

    /** Sets the privacy options given (null leaves one as it is). */
    public static void setPrivacy(String level, Boolean crashOptIn) {
        if (level != null) {
            dataCollectionLevel = level;
        }
        if (crashOptIn != null) {
            crashReportingOptedIn = crashOptIn;
        }
    }

    public static String dataCollectionLevel() {
        return dataCollectionLevel;
    }

    public static boolean crashReportingOptedIn() {
        return crashReportingOptedIn;
    }

    /** The tag that joins a web request to the action it runs in (or to none). */
    public static String requestTag(YN action, String url) {
        return "MT_3_" + (action == null ? 0 : action.getId()) + "_" + Integer.toHexString(url.hashCode());
    }

    public static void startTiming(String key, String url) {
        TIMINGS.put(key + " " + url, System.currentTimeMillis());
    }

    /** Records the web request with its time, or nothing when its timing was not started. */
    public static void stopTiming(String key, String url, Object... result) {
        Long started = TIMINGS.remove(key + " " + url);
        if (started != null) {
            report("webRequest", url, System.currentTimeMillis() - started, Arrays.asList(result));
        }
    }

    static String describe(String kind, Object... details) {
        return kind + " " + Arrays.deepToString(details);
    }
}
