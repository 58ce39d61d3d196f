/*
 * Wraps another Drawable, forwarding drawing, sizing, state, level, alpha, filter and tint calls
 * to it. It also registers itself as the inner drawable's callback. Invalidate and schedule
 * requests from the inner drawable are then re-issued as the wrapper's own, so they reach whoever
 * holds the wrapper. Bounds and visibility set on the wrapper are pushed down, so both stay in
 * step.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Implementation of the {@link Drawable} interface that, by default, delegates
 * all of its operations to the wrapped {@link Drawable}.
 */
public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Assign through setDrawable, not directly, so the callback moves from the old drawable to the
     * new one.
     */
    public Drawable drawable;

    /**
     * Running setDrawable here means the inner drawable's callback points at this wrapper from the
     * start.
     */
    public DrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    /**
     * Sets the base {@link Drawable} that will be wrapped by this DrawableWrapper.
     */
    public void setDrawable(Drawable dr) {
        // Clearing the old drawable's callback stops it from invalidating or scheduling on this
        // wrapper once it has been replaced.
        if (drawable != null) {
            drawable.setCallback(null);
        }
        drawable = dr;
        // Null is accepted here, but the delegating methods all dereference drawable, so they need
        // a non-null one.
        if (dr != null) {
            dr.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return drawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return drawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return drawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return drawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return drawable.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return drawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return drawable.getTransparentRegion();
    }

    /**
     * The who argument is ignored; any inner request becomes an invalidation of the wrapper
     * itself.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    /**
     * Auto-mirror, hotspot and tint calls go through DrawableCompat, which handles platform levels
     * where the matching Drawable method is missing.
     */
    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(drawable);
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    /**
     * Bounds set on the wrapper are copied to the inner drawable so it draws in the same
     * rectangle.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        drawable.setBounds(bounds);
    }

    /**
     * Returns the inner setLevel result, which reports whether the level change calls for a
     * redraw.
     */
    @Override
    public boolean onLevelChange(int level) {
        return drawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(drawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        drawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        drawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        drawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(drawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] state) {
        return drawable.setState(state);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(drawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(drawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The non-short-circuit | makes both the wrapper and the inner drawable update their
        // visibility; the result is true if either one changed.
        return super.setVisible(visible, restart) | drawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
