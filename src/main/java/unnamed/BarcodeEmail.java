package unnamed;

/** A barcode's e-mail content. */
public final class BarcodeEmail extends EmptyParcelable {
    public static final Creator<BarcodeEmail> CREATOR = creator(BarcodeEmail::new, BarcodeEmail[]::new);
}
