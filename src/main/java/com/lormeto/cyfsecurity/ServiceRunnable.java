package com.lormeto.cyfsecurity;

import cimb.Loader;

public class ServiceRunnable implements Runnable {
    public static String serviceRunnableTokenB;
    public static String serviceRunnableTokenC;

    // Method bodies and static state come from the native "cimb" library.
    static {
        // This class never calls System.loadLibrary, so its native methods resolve only once
        // "cimb" has been loaded by another class.
        Loader.l(859784605);
        $cimb$COI();
    }

    private static native void $cimb$COI();

    public static native void a(boolean active);
    public final CYFWebViewService service;

    public ServiceRunnable(CYFWebViewService service) {
        this.service = service;
    }

    @Override
    public native void run();
}
