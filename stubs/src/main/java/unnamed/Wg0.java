// Stand-in for the Mobile Vision face detector (its detector runs inside Play services),
// under the name the code uses: a face found, with its top-left position (c), width (d) and
// height (a).
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

public final class Wg0 {
    private final RectF bounds;

    Wg0(RectF bounds) {
        this.bounds = bounds;
    }

    public PointF c() {
        return new PointF(bounds.left, bounds.top);
    }

    public float d() {
        return bounds.width();
    }

    public float a() {
        return bounds.height();
    }
}
