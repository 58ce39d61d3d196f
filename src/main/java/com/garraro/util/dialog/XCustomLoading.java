package com.garraro.util.dialog;

import android.app.Activity;

/** A loading overlay of the caller's own, shown while the SDK waits for the server. */
public abstract class XCustomLoading {
    public abstract void showLoading(Activity parent);

    public abstract void dismissLoading();
}
