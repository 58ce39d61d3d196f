package unnamed;

import android.content.Context;
import android.view.View;

/** The view a ViewRenderer makes: it shows the renderer's icon view. */
public final class ViewImpl extends View {
    public final ViewRenderer renderer;

    public ViewImpl(Context context, ViewRenderer renderer) {
        super(context);
        this.renderer = renderer;
    }
}
