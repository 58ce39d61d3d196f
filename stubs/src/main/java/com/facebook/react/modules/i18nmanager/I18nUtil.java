// Stand-in for React Native's I18nUtil (the host cannot run on this JVM): the right-to-left
// preference that swaps left and right styles, kept in the app's preferences as React Native keeps it.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

public final class I18nUtil {
    public static final I18nUtil instance = new I18nUtil();

    private I18nUtil() {
    }

    /** Whether left and right styles swap in right-to-left layouts; true until set otherwise. */
    public boolean doLeftAndRightSwapInRTL(Context context) {
        return context.getSharedPreferences("com.facebook.react.modules.i18nmanager.I18nUtil", Context.MODE_PRIVATE)
                .getBoolean("RCTI18nUtil_makeRTLFlipLeftAndRightStyles", true);
    }
}
