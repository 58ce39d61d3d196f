package unnamed;

/** The request queue's cache of response bodies by cache key. */
public interface ResponseCache {
    /** The cached body, or null. */
    byte[] get(String key);

    void put(String key, byte[] data);
}
