package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The view a ViewRenderer makes: it takes the content description and the enabled state (enabled
 * unless set false) of the renderer's icon view config.
 */
public final class ViewImpl extends View {
    public final ViewRenderer renderer;

    public ViewImpl(Context context, ViewRenderer renderer) {
        super(context);
        this.renderer = renderer;
        IconViewConfig config = (IconViewConfig) renderer.viewInfo;
        setContentDescription(config.getContentDescription());
        setEnabled(!Boolean.FALSE.equals(config.isEnabled()));
    }
}
