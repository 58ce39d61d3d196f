/*
 * Lays a CoordinatorLayout child out normally and then shifts it by offsets held in a
 * ViewOffsetHelper. The helper exists only after the first layout pass, so offsets set earlier are
 * kept in pending fields and handed over once it is created.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Created lazily in onLayoutChild from the child being laid out; null until then.
     */
    public ViewOffsetHelper viewOffsetHelper;
    public int pendingTopOffset = 0;
    public int pendingLeftOffset = 0;

    /** Default constructor for instantiating Behaviors. */
    public ViewOffsetBehavior() {}

    /** Default constructor for inflating Behaviors from layout. */
    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTopAndBottomOffset() {
        // Returns 0 before the first layout, even when a pending top offset has been stored.
        return viewOffsetHelper != null ? viewOffsetHelper.getTopAndBottomOffset() : 0;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * Before the helper exists the offset is only buffered and false is returned; the next
     * onLayoutChild applies it.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setTopAndBottomOffset(offset);
        } else {
            pendingTopOffset = offset;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First let lay the child out
        layoutChild(parent, child, layoutDirection);

        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        // Order matters: the helper is updated only after layoutChild has placed the child, and
        // buffered offsets reach it only after that.
        viewOffsetHelper.onViewLayout();
        viewOffsetHelper.applyOffsets();

        // A pending value of 0 counts as none and is skipped; each pending value is cleared once
        // handed over.
        if (pendingTopOffset != 0) {
            viewOffsetHelper.setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }
        if (pendingLeftOffset != 0) {
            viewOffsetHelper.setLeftAndRightOffset(pendingLeftOffset);
            pendingLeftOffset = 0;
        }

        // True tells CoordinatorLayout this behavior laid out the child, so the parent does not
        // lay it out again.
        return true;
    }
}
