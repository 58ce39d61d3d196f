/*
 * Rebuilds a Barcode from a safe parcel by reading tagged fields until the object's end. Fields 1
 * to 6 are the scalar values. Fields 7 to 15 are the typed parts, each parsed by the CREATOR at
 * that index of partCreators and cast into its constructor slot.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a Barcode back from the safe-parcel form that Barcode.writeToParcel writes. */
public final class BarcodeCreator implements Parcelable.Creator<Barcode> {
    @Override
    @SuppressWarnings("unchecked")
    public Barcode createFromParcel(Parcel parcel) {
        // The returned end is the parcel position where this object's fields stop, and the loop
        // reads until it reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field absent from the parcel keeps its default here, 0 or null, and so does any part
        // that is never read.
        int version = 0;
        int format = 0;
        String rawValue = null;
        String displayValue = null;
        byte[] rawBytes = null;
        Point[] cornerPoints = null;
        // Indexed by field id and sized 16 to match partCreators, so parts[n] holds the part read
        // for field n.
        Parcelable[] parts = new Parcelable[16];
        Parcelable.Creator[] partCreators = {null, null, null, null, null, null, null, BarcodeEmail.CREATOR, BarcodePhone.CREATOR,
                BarcodeSms.CREATOR, BarcodeWifi.CREATOR, BarcodeUrl.CREATOR, BarcodeGeoPoint.CREATOR, BarcodeCalendarEvent.CREATOR,
                BarcodeContactInfo.CREATOR, BarcodeDriverLicense.CREATOR};
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            // A field id that appears twice is read twice, and the later value overwrites the
            // earlier one.
            switch (field) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    rawValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    displayValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    rawBytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    cornerPoints = SafeParcelReader.createTypedArray(parcel, header, Point.CREATOR);
                    break;
                case 6:
                    format = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Field 11, for example, finds BarcodeUrl.CREATOR at index 11 and lands in
                    // parts[11]. Field 0 has a null creator, and ids of 16 or more fall outside
                    // the array, so both are skipped and unknown fields don't break the read.
                    if (field < partCreators.length && partCreators[field] != null) {
                        parts[field] = SafeParcelReader.createParcelable(parcel, header, (Parcelable.Creator<Parcelable>) partCreators[field]);
                    } else {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
            }
        }
        // Fails the read when the position does not match the end recorded at the start.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Barcode(version, rawValue, displayValue, rawBytes, cornerPoints, format, (BarcodeEmail) parts[7], (BarcodePhone) parts[8],
                (BarcodeSms) parts[9], (BarcodeWifi) parts[10], (BarcodeUrl) parts[11], (BarcodeGeoPoint) parts[12],
                (BarcodeCalendarEvent) parts[13], (BarcodeContactInfo) parts[14], (BarcodeDriverLicense) parts[15]);
    }

    @Override
    public Barcode[] newArray(int size) {
        return new Barcode[size];
    }
}
