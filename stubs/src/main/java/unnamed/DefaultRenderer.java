// Stand-in for the vendor video SDK that PlaybackFactory builds on (not served here): its renderer types, with no rendering.
package unnamed;

import android.content.Context;

public final class DefaultRenderer implements Renderer {
    public final Context context;
    public final UserConfig userConfig;
    public final IntentHolder intentHolder;

    public DefaultRenderer(Context context, UserConfig userConfig, IntentHolder intentHolder) {
        this.context = context;
        this.userConfig = userConfig;
        this.intentHolder = intentHolder;
    }
}
