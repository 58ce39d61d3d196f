package com.lormeto.cyfsecurity;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cimb.Loader;

public class ConsoleChromeClient extends WebChromeClient {
    public final CYFWebViewService service;

    // Method bodies come from the native "cimb" library.
    static {
        Loader.l(-241534465);
    }

    public ConsoleChromeClient(CYFWebViewService service) {
        this.service = service;
    }

    /**
     * The returned boolean goes back to WebView, which treats true as the message having been
     * handled.
     */
    @Override
    public native boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
