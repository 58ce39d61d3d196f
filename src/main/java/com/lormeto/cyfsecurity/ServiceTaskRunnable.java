package com.lormeto.cyfsecurity;

import cimb.Loader;

public class ServiceTaskRunnable implements Runnable {
    /**
     * This holds a ServiceTask rather than a service, and run is native.
     */
    public final ServiceTask task;

    // Method bodies come from the native "cimb" library.
    static {
        Loader.l(340944682);
    }

    public ServiceTaskRunnable(ServiceTask task) {
        this.task = task;
    }

    @Override
    public native void run();
}
