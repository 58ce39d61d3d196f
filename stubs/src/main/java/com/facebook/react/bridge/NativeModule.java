// Stand-in for React Native's NativeModule (the host cannot run on this JVM).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
