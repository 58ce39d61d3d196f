package unnamed;

public final class ParcelWriteErrorMessage
extends FunctionBase
implements Producer {
    public static final ParcelWriteErrorMessage INSTANCE = new ParcelWriteErrorMessage();

    public ParcelWriteErrorMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Failed to write in-app message display content to parcel!";
    }
}
