package unnamed;

/** A barcode's SMS content. */
public final class BarcodeSms extends EmptyParcelable {
    public static final Creator<BarcodeSms> CREATOR = creator(BarcodeSms::new, BarcodeSms[]::new);
}
