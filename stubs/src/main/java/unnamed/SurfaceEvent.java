// Stand-in for React Native's UI event base class (Event), under the name the code uses (the host
// cannot run on this JVM).
package unnamed;

import com.facebook.react.bridge.WritableMap;

public abstract class SurfaceEvent {
    private final int surfaceId;
    private final int viewTag;

    protected SurfaceEvent(int surfaceId, int viewTag) {
        this.surfaceId = surfaceId;
        this.viewTag = viewTag;
    }

    public abstract String getEventName();

    public final int getViewTag() {
        return viewTag;
    }

    public final int getSurfaceId() {
        return surfaceId;
    }

    protected WritableMap getEventData() {
        return null;
    }

    public short getCoalescingKey() {
        return 0;
    }
}
