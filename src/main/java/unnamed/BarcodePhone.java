package unnamed;

/** A barcode's phone number. */
public final class BarcodePhone extends EmptyParcelable {
    public static final Creator<BarcodePhone> CREATOR = creator(BarcodePhone::new, BarcodePhone[]::new);
}
