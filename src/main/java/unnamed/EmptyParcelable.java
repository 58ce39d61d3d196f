/*
 * Gives field-less parcelable types one wire form: writing emits an empty SafeParcel object
 * header, and reading skips the whole object unread; creator builds each type's Creator from a
 * constructor reference and an array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * A safe parcelable that carries no fields of its own: the wire types of this code whose contents
 * it never reads.
 */
public abstract class EmptyParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }

    static <T extends EmptyParcelable> Parcelable.Creator<T> creator(Supplier<T> make, IntFunction<T[]> array) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel parcel) {
                // validateObjectHeader returns the position where the object ends, so the parcel
                // is left past it whatever the object held.
                parcel.setDataPosition(SafeParcelReader.validateObjectHeader(parcel));
                return make.get();
            }

            @Override
            public T[] newArray(int size) {
                return array.apply(size);
            }
        };
    }
}
