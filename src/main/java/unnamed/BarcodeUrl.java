package unnamed;

/** A barcode's URL bookmark. */
public final class BarcodeUrl extends EmptyParcelable {
    public static final Creator<BarcodeUrl> CREATOR = creator(BarcodeUrl::new, BarcodeUrl[]::new);
}
