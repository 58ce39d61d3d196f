package unnamed;

/** The wallets the app provisions cards to. */
public enum WalletType {
    GOOGLE,
    SAMSUNG
}
