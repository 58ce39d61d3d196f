/*
 * Declares no fields of its own; CREATOR is built from its constructor and array factory.
 */
package unnamed;

/** A barcode's calendar event. */
public final class BarcodeCalendarEvent extends EmptyParcelable {
    public static final Creator<BarcodeCalendarEvent> CREATOR = creator(BarcodeCalendarEvent::new, BarcodeCalendarEvent[]::new);
}
