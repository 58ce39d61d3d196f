/*
 * Keeps a license, as text parsed back through Gson, and a second string value in one
 * SharedPreferences file. The store built by l90.a is preferred, and the app's private preferences
 * under the same name are used when it cannot be built. load never returns null; it substitutes a
 * newly constructed XenLicense.
 */
package com.garraro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garraro.util.models.XenLicense;

import java.io.IOException;
import java.security.GeneralSecurityException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import unnamed.l90;
import unnamed.uU0;

class LicenseStorage {

    private static final String PREFS_NAME = "com.garraro.main.mobile";
    private static final String LICENSE_KEY = "access.license";
    private static final String PANDORA_KEY = "access.pandora";
    private static final String MODULE_DATA_VALUE = "module_data";

    protected SharedPreferences preferences;
    private final Gson gson = new Gson();

    private LicenseStorage(Context context) {
        try {
            preferences = l90.a(PREFS_NAME, uU0.c(uU0.a),
                    context, l90.d.AES256_SIV,
                    l90.e.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        // Falls back to plain preferences when encrypted storage is unavailable
        if (preferences == null) {
            preferences = context.getApplicationContext().
                    getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static LicenseStorage create(Context context) {
        return new LicenseStorage(context);
    }

    public XenLicense load() {
        String licenseData = preferences.getString(LICENSE_KEY, "");
        XenLicense license = null;
        try {
            license = gson.fromJson(licenseData, XenLicense.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return license != null ? license : new XenLicense();
    }

    public void save(XenLicense license) {
        // Stores license.toString(), so load can rebuild the license only if toString emits JSON
        // that Gson maps onto XenLicense. apply() updates memory at once and writes to disk in the
        // background.
        preferences.edit().putString(LICENSE_KEY, license.toString()).apply();
    }

    public String getPandoraToken() {
        return preferences.getString(PANDORA_KEY, "");
    }

    public void saveModuleData() {
        // Overwrites the PANDORA_KEY entry with the constant module_data.
        preferences.edit().putString(PANDORA_KEY, MODULE_DATA_VALUE).apply();
    }

    public void clear() {
        // Removes only the license entry; the PANDORA_KEY value survives.
        preferences.edit().remove(LICENSE_KEY).apply();
    }

}
