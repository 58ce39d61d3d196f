/*
 * Declares a sign-in client built on the Play services Api.Client that accepts an account accessor
 * with a debug flag and a result callback.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface AuthClient extends Api.Client {
    
    public abstract void zaa();
    
    public abstract void zab();
    
    public abstract void setAccountAccessor(IAccountAccessor accountAccessor, boolean isEnableDebug);
    
    public abstract void setResultCallback(SignInCallbacks callback);
    
}
