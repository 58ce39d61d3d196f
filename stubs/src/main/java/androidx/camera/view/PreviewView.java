// Stand-in for CameraX's PreviewView (it drives a camera, which Robolectric lacks): the view a
// preview shows in. There is no camera here, so it shows nothing; it gives the preview its surface
// provider and makes metering points from touches.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.O01;
import unnamed.Yj1;

public class PreviewView extends FrameLayout {
    private final Yj1.c surfaceProvider = new Yj1.c() {
    };
    private final O01.a meteringPointFactory = new O01.a();

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yj1.c getSurfaceProvider() {
        return surfaceProvider;
    }

    public O01.a getMeteringPointFactory() {
        return meteringPointFactory;
    }
}
