package unnamed;

/** Hears video renderer events. */
public interface VideoRendererListener {
}
