/*
 * Builds a ViewImpl for an icon configuration. The constructor passes its three arguments on with
 * fixed extra values. createView makes a ViewImpl around this factory and gives it getViewId().
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ViewRenderer extends BaseViewFactory {
    public ViewRenderer(IconViewConfig viewInfo, ViewEnvironmentContext environment, ViewProperties properties) {
        super(viewInfo, environment, properties, null, 8, null);
        // These null checks run only after the superclass constructor has already received the
        // arguments.
        Intrinsics.checkNotNullParameter(viewInfo, "viewInfo");
        Intrinsics.checkNotNullParameter(environment, "environment");
        Intrinsics.checkNotNullParameter(properties, "properties");
    }

    @Override
    public ViewImpl createView(Context context, ViewEnvironment viewEnvironment, ViewStateHolder viewStateHolder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(viewEnvironment, "viewEnvironment");
        ViewImpl viewImpl = new ViewImpl(context, this);
        viewImpl.setId(getViewId());
        return viewImpl;
    }
}
