package com.lormeto.cyfsecurity;

import android.content.Intent;

import cimb.Loader;

public class IntentRunnable implements Runnable {
    public static String intentRunnableTokenC;
    public static String intentRunnableTokenD;
    public static String intentRunnableTokenE;
    public static String intentRunnableTokenF;
    public static String intentRunnableTokenG;

    // Method bodies and static state come from the native "cimb" library.
    static {
        Loader.l(-601627732);
        $cimb$COI();
    }

    private static native Object[] $cimb$B7251d187(CYFWebViewService service, Intent intent);

    private static native void $cimb$COI();

    private static native void $cimb$E7251d187(Object instance, Object state);

    public static native void a(boolean active);
    public final CYFWebViewService service;
    public final Intent intent;

    /**
     * super() needs no prepared state here, so both native steps run in the body.
     */
    public IntentRunnable(CYFWebViewService service, Intent intent) {
        this.service = service;
        this.intent = intent;
        // This runs after both final fields are assigned, so $cimb$E7251d187 gets an instance
        // whose service and intent are already set.
        Object[] state = $cimb$B7251d187(service, intent);
        $cimb$E7251d187(this, state);
    }

    @Override
    public native void run();
}
