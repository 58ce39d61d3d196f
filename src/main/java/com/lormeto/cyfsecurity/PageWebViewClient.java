package com.lormeto.cyfsecurity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cimb.Loader;

public class PageWebViewClient extends WebViewClient {
    public static String pageClientTokenB;
    public static String pageClientTokenC;

    // Method bodies and static state come from the native "cimb" library.
    static {
        Loader.l(1990243326);
        $cimb$COI();
    }

    private static native void $cimb$COI();

    public static native void a(boolean active);
    public final CYFWebViewService service;

    public PageWebViewClient(CYFWebViewService service) {
        this.service = service;
    }

    @Override
    public native void onPageFinished(WebView view, String url);

    /**
     * WebView calls these request-based error callbacks only from API 23 onward.
     */
    @Override
    public native void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    @Override
    public native void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    /**
     * WebViewClient cancels the load on SSL errors by default, so the load continues only if this
     * implementation calls handler.proceed().
     */
    @Override
    public native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
