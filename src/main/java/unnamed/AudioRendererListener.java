package unnamed;

/** Hears audio renderer events. */
public interface AudioRendererListener {
}
