/*
 * Static factory that returns a new DefaultRenderer built from the given context, user config and
 * intent holder.
 */
package unnamed;

import android.content.Context;

public abstract class PlaybackFactory {
    public static Renderer createRenderer(Context context,
                              UserConfig userConfig,
                              IntentHolder intentHolder,
                              EglContext eglBase) {
        return new DefaultRenderer(context, userConfig, intentHolder);
    }
}
