package unnamed;

import android.content.Context;
import android.view.View;

/** Makes the view of one view description, under an id of its own. */
public abstract class BaseViewFactory {
    public final BaseViewInfo<?> viewInfo;
    public final ViewEnvironmentContext environment;
    public final ViewProperties properties;
    private final int viewId = View.generateViewId();

    /**
     * The form Kotlin gives a constructor with default arguments: bit 3 of defaults set means that
     * options was left out; marker is always null.
     */
    public BaseViewFactory(BaseViewInfo<?> viewInfo, ViewEnvironmentContext environment, ViewProperties properties,
                           Object options, int defaults, Object marker) {
        this.viewInfo = viewInfo;
        this.environment = environment;
        this.properties = properties;
    }

    public int getViewId() {
        return viewId;
    }

    public abstract View createView(Context context, ViewEnvironment viewEnvironment, ViewStateHolder viewStateHolder);
}
