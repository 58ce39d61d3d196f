// Stand-in for React Native's ReactModalHostView (the host cannot run on this JVM): a JS modal, shown
// in a dialog window of its own; showing it dispatches a "topShow" event for its view tag.
package com.facebook.react.views.modal;

import android.app.Dialog;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import unnamed.SurfaceEvent;

public class ReactModalHostView extends ViewGroup {
    private final ReactContext reactContext;
    private Dialog dialog;

    public ReactModalHostView(ReactContext reactContext) {
        super(reactContext.getCurrentActivity());
        this.reactContext = reactContext;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void showOrUpdate() {
        if (dialog != null) {
            return;
        }
        dialog = new Dialog(getContext());
        dialog.show();
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new SurfaceEvent(-1, getId()) {
            @Override
            public String getEventName() {
                return "topShow";
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
