// Stand-in for the Mobile Vision face detector (its detector runs inside Play services),
// under the name the code uses: the face detector (a builds one). It cannot recognise faces: it
// finds the faces it is told are in the scene (tell), those that lie inside the frame, and none
// otherwise.
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Xg0 extends DX {
    private static final List<RectF> SCENE = new CopyOnWriteArrayList<>();

    private Xg0() {
    }

    /** The faces in the scene from now on, in frame pixels; none when given none. */
    public static void tell(RectF... faces) {
        SCENE.clear();
        SCENE.addAll(java.util.Arrays.asList(faces));
    }

    @Override
    public SparseArray detect(hp0 frame) {
        SparseArray<Wg0> faces = new SparseArray<>();
        for (RectF face : SCENE) {
            if (face.left >= 0 && face.top >= 0 && face.right <= frame.c().f() && face.bottom <= frame.c().b()) {
                faces.append(faces.size(), new Wg0(face));
            }
        }
        return faces;
    }

    @Override
    public boolean isOperational() {
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean setFocus(int id) {
        return false;
    }

    public static final class a {
        public a(Context context) {
        }

        public a b(int landmarkType) {
            return this;
        }

        public a c(boolean trackingEnabled) {
            return this;
        }

        public Xg0 a() {
            return new Xg0();
        }
    }
}
