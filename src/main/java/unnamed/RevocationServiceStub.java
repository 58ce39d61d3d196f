/*
 * Dispatches incoming transactions for the revocation service interface named in the constructor
 * to the abstract signOut and revokeAccess methods.
 */
package unnamed;

import android.os.Parcel;

public abstract class RevocationServiceStub extends ParcelableStub implements RevocationService {
   public RevocationServiceStub() {
      super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
   } 
   
   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
      boolean retVal = false;
      
      // Code 1 calls signOut and code 2 calls revokeAccess, both reporting true; any other code
      // returns false, and data, reply and flags are not read.
      switch(code) {
         case 1:
            this.signOut();
            retVal = true;
            break;
            
         case 2:
            this.revokeAccess();
            retVal = true;
      }
      
      return retVal;
   }
}
