package unnamed;

/**
 * Reveals names that the code keeps hidden. The hidden names are not part of this project, and
 * there is no decoding here: a name is given back as it was passed.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String hidden) {
        return hidden;
    }
}
