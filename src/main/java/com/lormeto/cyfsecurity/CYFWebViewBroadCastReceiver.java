package com.lormeto.cyfsecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cimb.Loader;

public class CYFWebViewBroadCastReceiver extends BroadcastReceiver {
    public static String receiverTokenA;
    public static String receiverTokenB;
    public static String receiverTokenC;
    public static String receiverTokenD;
    public static String receiverTokenE;
    public static String receiverTokenF;

    // Method bodies and static state come from the native "cimb" library.
    static {
        // The library has to be loaded before Loader.l and $cimb$COI run, because both are native
        // and resolve against it.
        System.loadLibrary("cimb");
        Loader.l(2045362395);
        $cimb$COI();
    }

    private static native void $cimb$COI();

    public static native void a(boolean active);

    @Override
    public native void onReceive(Context context, Intent intent);
}
