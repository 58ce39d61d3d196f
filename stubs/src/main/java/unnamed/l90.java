// Stand-in for androidx security-crypto's EncryptedSharedPreferences (it needs the Android keystore,
// which Robolectric lacks), under the name the code uses: a (create) gives the named preferences.
// This one keeps them in the app's ordinary private preferences; the key schemes d and e are taken
// and not applied.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class l90 {
    public enum d {
        AES256_SIV
    }

    public enum e {
        AES256_GCM
    }

    private l90() {
    }

    public static SharedPreferences a(String name, String masterKeyAlias, Context context, d keyScheme, e valueScheme)
            throws GeneralSecurityException, IOException {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
