package unnamed;

/** A barcode's Wi-Fi settings. */
public final class BarcodeWifi extends EmptyParcelable {
    public static final Creator<BarcodeWifi> CREATOR = creator(BarcodeWifi::new, BarcodeWifi[]::new);
}
