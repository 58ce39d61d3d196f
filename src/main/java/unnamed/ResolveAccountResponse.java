package unnamed;

/** The response to resolving the account to sign in. */
public final class ResolveAccountResponse extends EmptyParcelable {
    public static final Creator<ResolveAccountResponse> CREATOR = creator(ResolveAccountResponse::new, ResolveAccountResponse[]::new);
}
