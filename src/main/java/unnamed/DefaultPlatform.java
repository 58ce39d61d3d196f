package unnamed;

/** The platform the code runs on when nothing more specific is found. */
public final class DefaultPlatform extends Platform {
}
