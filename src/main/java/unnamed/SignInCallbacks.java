package unnamed;

/** Hears the outcome of a sign-in. */
public interface SignInCallbacks {
    void onSignInComplete(ParcelableCallback response);
}
