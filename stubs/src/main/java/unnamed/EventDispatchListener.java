// Stand-in for React Native's EventDispatcherListener, under the name the code uses (the host cannot
// run on this JVM).
package unnamed;

public interface EventDispatchListener {
    void onEventDispatch(SurfaceEvent event);
}
