package com.lormeto.cyfsecurity;

import cimb.Loader;

import unnamed.Io2;

public class ServiceLoadCallback implements Io2.a {
    public final CYFWebViewService service;

    // Method bodies come from the native "cimb" library.
    static {
        // There is no $cimb$COI call here, and this class has no static fields to set up.
        Loader.l(-1674503849);
    }

    public ServiceLoadCallback(CYFWebViewService service) {
        this.service = service;
    }

    @Override
    public native void a();
}
