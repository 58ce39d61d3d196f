// Stand-in for React Native's ReactMarker (the host cannot run on this JVM): the host logs markers,
// listeners hear them.
package com.facebook.react.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactMarker {
    public interface MarkerListener {
        void logMarker(ReactMarkerConstants name, String tag, int instanceKey);
    }

    private static final List<MarkerListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(MarkerListener listener) {
        LISTENERS.add(listener);
    }

    public static void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
        for (MarkerListener listener : LISTENERS) {
            listener.logMarker(name, tag, instanceKey);
        }
    }
}
