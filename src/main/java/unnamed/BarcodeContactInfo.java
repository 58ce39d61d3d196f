/*
 * Declares no fields of its own; CREATOR is built from its constructor and array factory.
 */
package unnamed;

/** A barcode's contact details. */
public final class BarcodeContactInfo extends EmptyParcelable {
    public static final Creator<BarcodeContactInfo> CREATOR = creator(BarcodeContactInfo::new, BarcodeContactInfo[]::new);
}
