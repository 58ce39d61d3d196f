package com.lormeto.cyfsecurity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cimb.Loader;

public class CYFWebViewInitProvider extends ContentProvider {
    public static String providerTokenA;
    public static String providerTokenB;

    // Method bodies and static state come from the native "cimb" library.
    static {
        // The load comes first: Loader.l and $cimb$COI are native and need "cimb" in place before
        // they are called.
        System.loadLibrary("cimb");
        Loader.l(-1423790576);
        $cimb$COI();
    }

    private static native void $cimb$COI();

    public static native void a(boolean active);

    @Override
    public native boolean onCreate();

    @Override
    public native Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    @Override
    public native Uri insert(Uri uri, ContentValues values);

    @Override
    public native int delete(Uri uri, String selection, String[] selectionArgs);

    @Override
    public native int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    @Override
    public native String getType(Uri uri);
}
