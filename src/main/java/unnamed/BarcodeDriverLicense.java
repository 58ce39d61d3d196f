package unnamed;

/** A barcode's driver licence data. */
public final class BarcodeDriverLicense extends EmptyParcelable {
    public static final Creator<BarcodeDriverLicense> CREATOR = creator(BarcodeDriverLicense::new, BarcodeDriverLicense[]::new);
}
