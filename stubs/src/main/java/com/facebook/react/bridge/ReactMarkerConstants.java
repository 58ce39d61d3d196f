// Stand-in for React Native's ReactMarkerConstants (the host cannot run on this JVM): the markers the
// host logs as it runs.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    CONTENT_APPEARED
}
