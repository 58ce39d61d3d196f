/*
 * Drives DynatraceBridgeModule through a ReactHost and checks the strings that p40.records()
 * collects, one for each report kept. freshAgentRecords clears that shared list and turns the
 * USER_BEHAVIOR privacy flag on before each test, so records from one test do not leak into the
 * next. last reads the newest record, and map turns a Java map into the ReadableMap that the
 * bridge methods take. Calls tagged "ios" are expected to leave no record when the platform is
 * "android", and privacy settings decide which reports are kept at all.
 */
package com.dynatrace.android.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import unnamed.ReactHost;
import unnamed.YN;
import unnamed.p40;

@RunWith(RobolectricTestRunner.class)
public class DynatraceModulesTest {
    private final ReactHost host = new ReactHost();
    private final DynatraceBridgeModule bridge = host.module("DynatraceBridge");

    @Before
    public void freshAgentRecords() {
        p40.records().clear();
        p40.setPrivacy(p40.USER_BEHAVIOR, true);
    }

    /**
     * Throws if nothing was recorded, since the index would be -1.
     */
    private static String last() {
        List<String> records = p40.records();
        return records.get(records.size() - 1);
    }

    private static ReadableMap map(Map<String, Object> values) {
        return Arguments.makeNativeMap(values);
    }

    @Test
    public void actionsKeepWhatIsReportedInThem() {
        bridge.enterAction("Checkout", "a1", "android");
        bridge.enterManualActionWithParent("Pay", "a2", "a1", "android");
        bridge.reportIntValueInAction("a2", "items", 3, "android");
        bridge.reportEventInAction("a2", "card chosen", "android");
        bridge.reportErrorInAction("a2", "declined", 51, "android");
        bridge.reportStringValueInAction("a2", "note", "x", "ios");
        // Leaving the parent a1 also closes the child a2, so Pay's record comes before Checkout's.
        // The child's value, event and error are nested inside its own record. The "ios" string
        // value is absent.
        bridge.leaveAction("a1", true, "android");
        assertEquals(List.of("action [Pay, left, [value [items, 3], event [card chosen], error [declined, 51]]]",
                "action [Checkout, left, []]"), p40.records());
        bridge.enterManualAction("Search", "a3", "android");
        bridge.cancelAction("a3", "android");
        assertEquals("action [Search, cancelled, []]", last());
        // The internal module's enterAction returns an object whose state reads "open".
        YN internal = ((DynatraceInternalModule) host.module("DynatraceInternalModule")).enterAction("native");
        assertEquals("open", internal.getState());
    }

    @Test
    public void reportsOutsideActions() {
        bridge.reportError("IOException", "read", "closed", "at x", "android");
        bridge.reportErrorWithoutStacktrace("timeout", 408, "android");
        bridge.reportCrash("NullPointerException", "boom", "at y", true, "android");
        bridge.reportValue("k", "balance", "100", "android");
        bridge.sendBizEvent("purchase", map(Map.of("amount", 5)), "android");
        bridge.flushEvents("android");
        bridge.endVisit("android");
        bridge.identifyUser("user-1", "android");
        bridge.reportValue("k", "ios only", "1", "ios");
        // Each report outside an action adds one record, in call order. The integer 5 appears as
        // 5.0 because the native map stores numbers as doubles. The "ios" value is dropped, and
        // identifyUser also sets p40.user.
        assertEquals(List.of("error [IOException, read, closed, at x]", "error [timeout, 408]",
                "crash [NullPointerException, boom, at y, true]", "value [k, balance, 100]",
                "bizEvent [purchase, {amount=5.0}]", "flush []", "endVisit []", "identifyUser [user-1]"), p40.records());
        assertEquals("user-1", p40.user());
    }

    @Test
    public void privacyOptionsGateWhatIsKept() throws Exception {
        assertEquals(5, bridge.getConstants().size());
        // With crash reporting opted out, the crash below leaves no record.
        bridge.applyUserPrivacyOptions(map(Map.of("dataCollectionLevel", "PERFORMANCE", "crashReportingOptedIn", false)), "android");
        ReactHost.HostPromise options = new ReactHost.HostPromise();
        bridge.getUserPrivacyOptions("android", options);
        assertEquals("{dataCollectionLevel=PERFORMANCE, crashReportingOptedIn=false}", options.value.toString());
        bridge.reportCrash("NullPointerException", "boom", "at y", false, "android");
        assertTrue(p40.records().isEmpty());
        bridge.setCrashReportingOptedIn(true, "android");
        ReactHost.HostPromise optedIn = new ReactHost.HostPromise();
        bridge.isCrashReportingOptedIn("android", optedIn);
        assertEquals(true, optedIn.value);
        // Even after opting back in to crash reporting, level OFF keeps the error below from being
        // recorded.
        bridge.setDataCollectionLevel(p40.OFF, "android");
        bridge.reportErrorWithoutStacktrace("timeout", 408, "android");
        assertTrue(p40.records().isEmpty());
        ReactHost.HostPromise level = new ReactHost.HostPromise();
        bridge.getDataCollectionLevel("android", level);
        assertEquals("OFF", level.value);
    }

    @Test
    public void webRequestsAreTimedAndTaggedWithTheirAction() {
        bridge.enterAction("Load", "a1", "android");
        ReactHost.HostPromise tag = new ReactHost.HostPromise();
        bridge.getRequestTag("a1", "https://bank.example/pay", tag);
        // With action a1 open, the tag has the "MT_3_" prefix but not "MT_3_0_".
        assertTrue(((String) tag.value).startsWith("MT_3_"));
        assertFalse(((String) tag.value).startsWith("MT_3_0_"));
        // Stopping a timing that was never started records nothing. Start then stop records the
        // URL, an elapsed number and the status, message and two sizes.
        bridge.stopWebRequestTiming("a1", "https://bank.example/pay", 200, "OK");
        assertTrue(p40.records().isEmpty());
        bridge.startWebRequestTiming("a1", "https://bank.example/pay");
        bridge.stopWebRequestTimingWithSize("a1", "https://bank.example/pay", 200, "OK", 10, 20);
        assertTrue(last().matches("webRequest \\[https://bank.example/pay, \\d+, \\[200, OK, 10, 20\\]\\]"));
    }

    @Test
    public void startPushesTheConfigurationToJs() throws Exception {
        ReactHost.HostPromise started = new ReactHost.HostPromise();
        // start resolves true, and the options it was given come back both in the emitted event
        // and from getCurrentConfiguration.
        bridge.start(map(Map.of("applicationId", "app-1")), started);
        assertEquals(true, started.value);
        // host.events holds each emitted event as a [name, payload] array, newest last.
        Object[] event = host.events.get(host.events.size() - 1);
        assertEquals("dynatraceConfiguration", event[0]);
        assertEquals("app-1", ((ReadableMap) event[1]).getString("applicationId"));
        ReactHost.HostPromise configuration = new ReactHost.HostPromise();
        bridge.getCurrentConfiguration(configuration);
        assertEquals("app-1", ((ReadableMap) configuration.value).getString("applicationId"));
    }

    @Test
    public void activityLifecycleReachesTheTrackersAndAppStartIsMeasured() {
        bridge.start(null, new ReactHost.HostPromise());
        // The bridge is already started when the activity is built. setup() runs create, start and
        // resume, after which the view tracker names the activity's class and the app counts as
        // foreground.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("Activity", p40.currentViewTracker.current());
        assertTrue(p40.visibilityManager.isForeground());

        // The CONTENT_APPEARED marker makes the bridge emit the app-start measurements, with start
        // and end times for create, start and resume.
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, null, 0);
        Object[] event = host.events.get(host.events.size() - 1);
        assertEquals("dynatraceAppStartMeasurements", event[0]);
        Map<String, Object> measurements = ((ReadableMap) event[1]).toHashMap();
        assertTrue(measurements.keySet().containsAll(List.of("ACTIVITY_CREATE_START", "ACTIVITY_CREATE_END",
                "ACTIVITY_START_START", "ACTIVITY_START_END", "ACTIVITY_RESUME_START", "ACTIVITY_RESUME_END")));

        // Pausing and stopping clears the current view, leaves the foreground and adds the
        // "background []" record.
        controller.pause().stop();
        assertEquals(null, p40.currentViewTracker.current());
        assertFalse(p40.visibilityManager.isForeground());
        assertEquals("background []", last());
    }
}
