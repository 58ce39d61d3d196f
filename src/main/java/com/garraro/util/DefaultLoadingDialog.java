/*
 * Builds a dialog once, at construction, that shows a fixed-size image centred over a transparent
 * full-screen layout, then shows or dismisses it on request. The image is the global config's
 * loading image, or the bundled R.drawable.garraro_logo_blue when that value is -1. showLoading
 * posts to the given activity's UI thread.
 */
package com.garraro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garraro.util.dialog.XCustomLoading;
import com.garraro.util.models.XGlobalConfig;

import androidx.core.content.res.ResourcesCompat;

public class DefaultLoadingDialog extends XCustomLoading {
    private Dialog dialog;

    public DefaultLoadingDialog(Context context) {
        try {
            // Any Throwable from here on is printed and swallowed, so the object can exist with a
            // null or partly built dialog.
            dialog = new Dialog(context, R.style.Theme_Custom_Dialog);

            float screen = context.getResources().getDisplayMetrics().density;
            RelativeLayout.LayoutParams size = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            size.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout background = new RelativeLayout(context);
            background.setLayoutParams(size);
            background.setBackgroundColor(Color.TRANSPARENT);

            // Converts 150 dp to pixels, rounding to nearest: density 2.0 gives 300, and density
            // 2.625 gives 393.75 + 0.5, truncated to 394.
            int px = (int)(150*screen + 0.5f);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(px, px);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            XGlobalConfig config = XenUtil.getGlobalConfig();
            int id = config.getLoadingImage() != -1 ?
                    config.getLoadingImage() :
                    R.drawable.garraro_logo_blue;
            ImageView loading = new ImageView(context);
            Resources resources = context.getResources();
            loading.setImageDrawable(ResourcesCompat.getDrawable(resources, id, null));
            loading.setLayoutParams(params);
            background.addView(loading);
            dialog.setContentView(background);

            // A back press or a touch outside the image also closes it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        // Covers a constructor that failed before dialog was assigned.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void showLoading(Activity parent) {
        parent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checking isShowing keeps repeated calls from showing the dialog twice.
                if (!dialog.isShowing())
                    dialog.show();
            }
        });
    }
}
