/*
 * Checks that SecureScreenModule sets FLAG_SECURE on the activity window and on React Native modal
 * dialogs shown later, and that unSecureScreen removes it from both. ReactHost.idle() runs before
 * the activity flag is read, so the module's window changes are in place by then.
 */
package com.pelretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.views.modal.ReactModalHostView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
public class SecureScreenModuleTest {
    private final ReactHost host = new ReactHost();
    private final SecureScreenModule module = host.module("SecureScreen");

    private static int secureFlag(Window window) {
        // A nonzero result means the window has FLAG_SECURE set.
        return window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE;
    }

    @Test
    public void secureScreenSecuresTheActivityAndModalsShownAfterwards() {
        // The string argument's content is not checked; only the window flag is.
        module.secureScreen("x");
        ReactHost.idle();
        assertNotEquals(0, secureFlag(host.activity.getWindow()));

        // The modal gets an id, is added to the activity's content and is shown, so getDialog
        // returns the dialog whose window is checked.
        ReactModalHostView modal = new ReactModalHostView(host.context);
        modal.setId(42);
        host.activity.addContentView(modal, new android.view.ViewGroup.LayoutParams(1, 1));
        modal.showOrUpdate();
        assertNotEquals(0, secureFlag(modal.getDialog().getWindow()));
    }

    @Test
    public void unSecureScreenClearsTheActivityFlag() {
        module.secureScreen("x");
        // Securing twice and then unsecuring once still clears the flag, so calls do not stack.
        module.secureScreen("x");
        module.unSecureScreen();
        ReactHost.idle();
        assertEquals(0, secureFlag(host.activity.getWindow()));
        // Modals shown afterwards are no longer secured.
        ReactModalHostView modal = new ReactModalHostView(host.context);
        modal.setId(42);
        host.activity.addContentView(modal, new android.view.ViewGroup.LayoutParams(1, 1));
        modal.showOrUpdate();
        assertEquals(0, secureFlag(modal.getDialog().getWindow()));
        // With no activity in front, there is no window to clear.
        host.context.onHostResume(null);
        // This passes as long as the call does not throw.
        module.unSecureScreen();
    }
}
