/*
 * Sets or clears FLAG_SECURE on the current activity's window so its contents are blocked from
 * screenshots and non-secure displays. secureScreen also registers a single event listener that
 * secures the dialog window of each React Native modal when its "topShow" event is dispatched.
 * unSecureScreen removes that listener and clears the activity flag. Window changes are posted to
 * the activity's UI thread.
 */
package com.pelretix;

import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.modal.ReactModalHostView;

import unnamed.EventDispatchListener;
import unnamed.ModuleName;
import unnamed.SurfaceEvent;

@ModuleName(name = SecureScreenModule.NAME)
public class SecureScreenModule extends ReactContextBaseJavaModule {

    /**
     * Used both by the ModuleName annotation and by getName, so the JavaScript module name stays
     * the same in both places.
     */
    public static final String NAME = "SecureScreen";

    // The one modal listener while the screen is secured; unSecureScreen removes it.
    private EventDispatchListener modalListener;

    public SecureScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void secureScreen(String message) {
        final ReactContext reactContext = getReactApplicationContext();
        // The flag is applied only when an activity exists; the change is posted with
        // runOnUiThread rather than made on the bridge thread.
        if (reactContext != null && reactContext.getCurrentActivity() != null) {
            reactContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactContext.getCurrentActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
        // The null check keeps repeated secureScreen calls from registering duplicate listeners,
        // while the activity flag is still set on every call.
        if (reactContext != null && modalListener == null) {
            // Modals open in their own dialog window, so each one shown must be secured as well
            UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
            modalListener = new EventDispatchListener() {
                @Override
                public void onEventDispatch(SurfaceEvent event) {
                    try {
                        // Only modal show events matter. The tag is looked up in the activity's
                        // views, and instanceof is false for a null lookup, so other tags are
                        // ignored.
                        if (event.getEventName().equals("topShow")) {
                            if (reactContext.getCurrentActivity() != null && reactContext.getCurrentActivity().findViewById(event.getViewTag()) instanceof ReactModalHostView) {
                                ((ReactModalHostView) reactContext.getCurrentActivity().findViewById(event.getViewTag())).getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                            }
                        }
                    } catch (Exception e) {
                        // Errors such as a missing dialog or window are printed and swallowed, so
                        // they never propagate into the event dispatcher.
                        e.printStackTrace();
                    }
                }
            };
            // Registered once and kept until unSecureScreen removes it, so every later modal is
            // secured as it opens.
            uiManager.getEventDispatcher().addListener(modalListener);
        }
    }

    @ReactMethod
    public void unSecureScreen() {
        final ReactContext reactContext = getReactApplicationContext();
        // Removing and nulling the listener lets the next secureScreen call register a fresh one.
        if (modalListener != null) {
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().removeListener(modalListener);
            modalListener = null;
        }
        if (reactContext.getCurrentActivity() != null) {
            reactContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the activity window is cleared here; dialog windows already secured by
                    // the listener keep their flag.
                    reactContext.getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
    }
}
