// Stand-in for React Native's WritableArray (the host cannot run on this JVM).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(ReadableMap value);
}
