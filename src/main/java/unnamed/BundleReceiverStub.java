/*
 * Binder stub for one transaction. For code 1 it reads a single Bundle from the incoming parcel,
 * requires that the parcel was read to the end, and hands the Bundle to onBundleReceived before
 * writing a no-exception reply. Any other code returns false.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class BundleReceiverStub extends ParcelableStub implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            Bundle bundle = (Bundle) ParcelUtil.readParcelable(data, Bundle.CREATOR);
            ParcelUtil.assertFullyRead(data);
            onBundleReceived(bundle);
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
