/*
 * Keeps at most one loading indicator through a static instance. show dismisses any current one
 * first, then builds a manager whose dialog comes from the global config or from
 * DefaultLoadingDialog. isShowing only reports that an instance exists, not that its dialog is
 * visible.
 */
package com.garraro.util;

import android.app.Activity;
import android.content.Context;

import com.garraro.util.dialog.XCustomLoading;

public class LoadingManager {
    private static LoadingManager instance;
    private XCustomLoading loadingDialog;

    private LoadingManager(Context context) {
        if ((loadingDialog = XenUtil.getGlobalConfig().getLoadingDialog()) == null)
            loadingDialog = new DefaultLoadingDialog(context);
        instance = this;
    }

    public static boolean isShowing() {
        return instance != null;
    }

    public static void show(Activity parent) {
        dismiss();
        instance = new LoadingManager(parent.getWindow().getContext());
        instance.loadingDialog.showLoading(parent);
    }

    public static void dismiss() {
        if (instance != null) {
            // Failures are printed and the instance is cleared regardless, so the next show starts
            // fresh.
            try {
                instance.loadingDialog.dismissLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
