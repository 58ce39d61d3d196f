/*
 * Holds the fields of one scanned barcode as immutable public values and writes them to an Android
 * Parcel in the SafeParcelable layout. The constructor stores each argument as given, and
 * writeToParcel emits all fifteen fields under ids 1 to 15 inside a single object header, while
 * reading back goes through CREATOR.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Barcode
  extends AbstractSafeParcelable {

  /**
   * Android looks up a static field named CREATOR to rebuild Parcelable objects, so parcel readers
   * obtain Barcode instances through this creator.
   */
  public static final Parcelable.Creator<Barcode> CREATOR = new BarcodeCreator();

  public final int version;

  public final String rawValue;

  public final String displayValue;

  public final byte[] rawBytes;

  public final Point[] cornerPoints;

  public final int format;

  public final BarcodeEmail email;

  public final BarcodePhone phone;

  public final BarcodeSms sms;

  public final BarcodeWifi wifi;

  public final BarcodeUrl url;

  public final BarcodeGeoPoint geoPoint;

  public final BarcodeCalendarEvent calendarEvent;

  public final BarcodeContactInfo contactInfo;

  public final BarcodeDriverLicense driverLicense;

  /**
   * Arrays are stored by reference, so later changes a caller makes to rawBytes or cornerPoints
   * show through this object; the parameters vifi and calenarEvent feed the fields wifi and
   * calendarEvent.
   */
  public Barcode(
    int version,

    String rawValue,

    String displayValue,

    byte[] rawBytes,

    Point[] cornerPoints,

    int format,

    BarcodeEmail email,

    BarcodePhone phone,

    BarcodeSms sms,

    BarcodeWifi vifi,

    BarcodeUrl url,

    BarcodeGeoPoint geoPoint,

    BarcodeCalendarEvent calenarEvent,

    BarcodeContactInfo contactInfo,

    BarcodeDriverLicense driverLicense) {
    this.version = version;
    this.rawValue = rawValue;
    this.displayValue = displayValue;
    this.rawBytes = rawBytes;
    this.cornerPoints = cornerPoints;
    this.format = format;
    this.email = email;
    this.phone = phone;
    this.sms = sms;
    this.wifi = vifi;
    this.url = url;
    this.geoPoint = geoPoint;
    this.calendarEvent = calenarEvent;
    this.contactInfo = contactInfo;
    this.driverLicense = driverLicense;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int version = this.version;

    // The returned position marks the header's size slot, which finishObjectHeader fills with the
    // total length, so every field write must happen between these two calls.
    int objectHeaderStartPos =
      SafeParcelWriter.beginObjectHeader(parcel);

    SafeParcelWriter.writeInt(parcel, 1, version);

    // Each number is the field id the reader matches on, so ids must stay unique and unchanged;
    // the false flag makes a null value be skipped instead of written as an empty entry.
    SafeParcelWriter.writeString(parcel, 2, rawValue, false);

    SafeParcelWriter.writeString(parcel, 3, displayValue, false);

    SafeParcelWriter.writeByteArray(parcel, 4, rawBytes, false);

    // Corner points go out as a typed array of Parcelable Point objects, with flags passed on to
    // each element's own write.
    SafeParcelWriter.writeTypedArray(parcel, 5, cornerPoints, flags, false);

    SafeParcelWriter.writeInt(parcel, 6, format);

    SafeParcelWriter.writeParcelable(parcel, 7, email, flags, false);

    SafeParcelWriter.writeParcelable(parcel, 8, phone, flags, false);

    SafeParcelWriter.writeParcelable(parcel, 9, sms, flags, false);

    SafeParcelWriter.writeParcelable(parcel, 10, this.wifi, flags,
      false);

    SafeParcelWriter.writeParcelable(parcel, 11, url, flags, false);

    SafeParcelWriter.writeParcelable(parcel, 12, geoPoint, flags,
      false);

    SafeParcelWriter.writeParcelable(parcel, 13, calendarEvent, flags,
      false);

    SafeParcelWriter.writeParcelable(parcel, 14, contactInfo, flags,
      false);

    SafeParcelWriter.writeParcelable(parcel, 15, driverLicense, flags,
      false);

    SafeParcelWriter.finishObjectHeader(parcel, objectHeaderStartPos);
  }
}
