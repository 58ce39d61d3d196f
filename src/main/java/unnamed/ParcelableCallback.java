/*
 * A parcelable with no fields; its CREATOR comes from the inherited creator helper, given the
 * constructor and array factory.
 */
package unnamed;

/** A sign-in's response. */
public final class ParcelableCallback extends EmptyParcelable {
    public static final Creator<ParcelableCallback> CREATOR = creator(ParcelableCallback::new, ParcelableCallback[]::new);
}
