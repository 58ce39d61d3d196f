package unnamed;

/** Casts a registered listener to the listener type it is called as. */
public final class ListenerCasts {
    private ListenerCasts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object listener) {
        return (T) listener;
    }
}
