package unnamed;

/** A barcode's geographic point. */
public final class BarcodeGeoPoint extends EmptyParcelable {
    public static final Creator<BarcodeGeoPoint> CREATOR = creator(BarcodeGeoPoint::new, BarcodeGeoPoint[]::new);
}
