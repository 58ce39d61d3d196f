package unnamed;

public final class RestoreErrorMessage
extends FunctionBase
implements Producer {
    public static final RestoreErrorMessage INSTANCE = new RestoreErrorMessage();

    public RestoreErrorMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Failed to restore message display content";
    }
}
