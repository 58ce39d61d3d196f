package com.lormeto.cyfsecurity;

import cimb.Loader;

public class ServiceTask implements Runnable {
    public static String serviceTaskTokenB;
    public static String serviceTaskTokenC;

    // Method bodies and static state come from the native "cimb" library.
    static {
        // As in ServiceRunnable, "cimb" is not loaded here, so native calls need another class to
        // have loaded it.
        Loader.l(-171009571);
        $cimb$COI();
    }

    private static native void $cimb$COI();

    public static native void a(boolean active);
    public final CYFWebViewService service;

    public ServiceTask(CYFWebViewService service) {
        this.service = service;
    }

    @Override
    public native void run();
}
