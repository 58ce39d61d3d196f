// Stand-in for React Native's TurboModule marker (the host cannot run on this JVM).
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {
}
