/*
 * Decodes incoming binder transactions for the sign-in callbacks interface whose descriptor goes
 * to the superclass. Each recognised code reads its parcelables in a fixed order and checks the
 * parcel was consumed. It then writes a no-exception reply and returns true. Unknown codes return
 * false and write nothing to the reply.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends ParcelableStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int what, Parcel data, Parcel reply, int flags) throws RemoteException {

        // only code 8 is passed on; the other payloads are read and dropped
        switch (what) {
            case 4: {
                final Status status = (Status) ParcelUtil.readParcelable(data, Status.CREATOR);
                ParcelUtil.assertFullyRead(data);
                break;
            }
            case 8: {
                final ParcelableCallback parcelableCallback = (ParcelableCallback) ParcelUtil.readParcelable(data, ParcelableCallback.CREATOR);
                ParcelUtil.assertFullyRead(data);
                onSignInComplete(parcelableCallback);
                break;
            }
            // Parcels are read sequentially, so ConnectionResult must precede
            // ResolveAccountResponse as the sender wrote them; code 7 likewise reads Status before
            // GoogleSignInAccount.
            case 3: {
                final ConnectionResult connectionResult = (ConnectionResult) ParcelUtil.readParcelable(data, ConnectionResult.CREATOR);
                final ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) ParcelUtil.readParcelable(data, ResolveAccountResponse.CREATOR);
                ParcelUtil.assertFullyRead(data);
                break;
            }
            case 6: {
                final Status status = (Status) ParcelUtil.readParcelable(data, Status.CREATOR);
                ParcelUtil.assertFullyRead(data);
                break;
            }
            case 7: {
                final Status status = (Status) ParcelUtil.readParcelable(data, Status.CREATOR);
                final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelUtil.readParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelUtil.assertFullyRead(data);
                break;
            }
            case 9: {
                RecordConsentResponse recordConsentResponse = (RecordConsentResponse) ParcelUtil.readParcelable(data, RecordConsentResponse.CREATOR);
                ParcelUtil.assertFullyRead(data);
                break;
            }
            default:
                return false;
        }
        // The remote caller reads this exception header first, so writing it marks the call as
        // successful.
        reply.writeNoException();
        return true;
    }
}
