// Stand-in for React Native's JavaScriptModule (the host cannot run on this JVM): an interface whose
// calls go to the JS side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
