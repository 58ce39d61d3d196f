/*
 * Returns a decoded value from private SharedPreferences. When a preference reads empty, it first
 * stores the current time in encoded form. It then removes a key through removePreference. With no
 * base context it returns an empty string; any exception is logged and the value installId was
 * initialised with is returned.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class InstallIdManager {
    public static final String TAG = "";

    public static String getOrCreateInstallId(Application app) {

        String installId = StringDecoder.decode("");
        try {
            Context context = app.getBaseContext();
            if (context == null) {
                AppLogger.log(TAG, StringDecoder.decode(""));
                return "";
            }

            SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

            // store an encoded timestamp the first time
            if (preferences.getString(StringDecoder.decode(""), "").isEmpty()) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(StringDecoder.decode(""), ValueCodec.encode(getTimestamp()));
                // commit writes synchronously before the read below, unlike the asynchronous apply
                // in removePreference.
                editor.commit();
            }
            installId = ValueCodec.decode(preferences.getString(StringDecoder.decode(""), StringDecoder.decode("")));
            removePreference(app, StringDecoder.decode(""));

        } catch (Exception e) {
            AppLogger.log(TAG, e.getMessage());
        }
        return installId;
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Removes the key only when present, so an absent key causes no edit; apply saves to disk
     * asynchronously.
     */
    public static void removePreference(Context context, String key) {

        SharedPreferences settings = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

        if (settings.contains(key)) {
            SharedPreferences.Editor settingsEditor = settings.edit();
            settingsEditor.remove(key);
            settingsEditor.apply();
        }

    }
}
