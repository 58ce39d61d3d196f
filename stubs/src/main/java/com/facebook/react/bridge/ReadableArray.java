// Stand-in for React Native's ReadableArray (the host cannot run on this JVM).
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);

    ReadableArray getArray(int index);
}
