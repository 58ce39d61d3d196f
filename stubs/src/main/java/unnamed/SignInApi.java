// Stand-in for Google's sign-in API (a sign-in service, not rebuilt here; play-services-auth is on
// no registry reached): API is the Api object that sign-in calls are made against. It cannot build
// a client: there is no sign-in service to connect to.
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class SignInApi {
    public static final Api<?> API = new Api<>("Auth.GOOGLE_SIGN_IN_API", new Api.AbstractClientBuilder<AuthClient, Api.ApiOptions.NoOptions>() {
        @Override
        public AuthClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                      GoogleApiClient.ConnectionCallbacks connected, GoogleApiClient.OnConnectionFailedListener failed) {
            throw new UnsupportedOperationException("No sign-in service here");
        }
    }, new Api.ClientKey<AuthClient>());

    private SignInApi() {
    }
}
