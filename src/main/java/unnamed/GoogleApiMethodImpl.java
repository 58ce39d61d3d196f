/*
 * API call base bound to SignInApi.API on the given client. setResult accepts any Object but casts
 * it to Result, throwing ClassCastException for other types.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class GoogleApiMethodImpl extends BaseImplementation.ApiMethodImpl {

    public GoogleApiMethodImpl(GoogleApiClient googleApiClient) {
        super(SignInApi.API, googleApiClient);
    }

    @Override
    public final void setResult(Object obj) {
        super.setResult((Result) obj);
    }
}
