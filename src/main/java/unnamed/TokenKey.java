package unnamed;

/** The key under which a token is kept. */
public final class TokenKey {
    public final String name;

    public TokenKey(String name) {
        this.name = name;
    }
}
