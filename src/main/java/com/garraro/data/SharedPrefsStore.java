/*
 * Keeps one lazily created store per process and offers string reads, writes and date parsing over
 * it. The constructor first asks l90.a for preferences named Garraro_Shared_Refs with AES256_SIV
 * and AES256_GCM options and writes two status values. A GeneralSecurityException or IOException
 * leaves the field null, and plain preferences are opened instead. Every accessor works on
 * whichever store was chosen.
 */
package com.garraro.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.l90;
import unnamed.uU0;

/**
 * Single preferences store for the process. It prefers an encrypted store and falls back to plain
 * private preferences named GarraroSDK.
 */
class SharedPrefsStore {
    /**
     * File name of the fallback preferences only, not of the first-choice store.
     */
    static final String prefsName = "GarraroSDK";
    static final String localTokenKey = "garraro_local_token";
    static final String localTokenExpiredKey = "garraro_local_token_expired_datetime";
    static final String status1Key = "garraro_status_1";
    static final String status2Key = "garraro_status_2";

    private static SharedPrefsStore instance;
    private SharedPreferences preferences;

    private SharedPrefsStore(Context context) {
        try {
            preferences = l90.a(
                    "Garraro_Shared_Refs",
                    uU0.c(uU0.a),
                    context, l90.d.AES256_SIV, l90.e.AES256_GCM);

            // Rewritten on every construction, which getInstance limits to once per process; an
            // exception from l90.a skips both writes.
            preferences.edit().putString(status1Key, "MTIzNDU2Nzg5MDEy").apply();
            preferences.edit().putString(status2Key, "MTIzNDU2Nzg5MDEy").apply();
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        // Falls back to plain preferences when the encrypted store cannot be created
        if (preferences == null)
            preferences = context.getApplicationContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPrefsStore getInstance(Context context) {
        // The Context from the first call is the one used; later calls return the same instance
        // whatever Context they pass.
        if (instance == null)
            instance = new SharedPrefsStore(context);

        return instance;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    /**
     * Reads the stored text with the given SimpleDateFormat pattern in GMT+8; the POSIX locale
     * keeps month and day names independent of the device locale.
     */
    public Date readDate(String param, String format) {
        String dateString = this.preferences.getString(param, "");

        SimpleDateFormat sdf;
        Date date;

        try {
            sdf = new SimpleDateFormat(format, new Locale("en", "US", "POSIX"));
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

            // A missing key yields "", which fails to parse, so an unset date comes back as the
            // current time rather than as an error.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }
}
