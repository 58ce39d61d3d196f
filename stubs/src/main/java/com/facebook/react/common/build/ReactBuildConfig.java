// Stand-in for React Native's build configuration flags (the host cannot run on this JVM). This
// host runs as a debug build.
package com.facebook.react.common.build;

public final class ReactBuildConfig {
    public static final boolean DEBUG = true;
    public static final boolean IS_INTERNAL_BUILD = false;

    private ReactBuildConfig() {
    }
}
