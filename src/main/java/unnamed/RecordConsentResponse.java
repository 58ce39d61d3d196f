package unnamed;

/** The response to recording the user's consent. */
public final class RecordConsentResponse extends EmptyParcelable {
    public static final Creator<RecordConsentResponse> CREATOR = creator(RecordConsentResponse::new, RecordConsentResponse[]::new);
}
