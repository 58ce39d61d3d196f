// Stand-in for React Native's ViewManager (the host cannot run on this JVM): the type a package's
// view managers have; this app has none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
