// Stand-in for the Mobile Vision face detector (its detector runs inside Play services),
// under the name the code uses: a detector of faces in frames.
package unnamed;

import android.util.SparseArray;

public abstract class DX {
    public abstract SparseArray detect(hp0 frame);

    public abstract boolean isOperational();

    public abstract void release();

    public abstract boolean setFocus(int id);
}
