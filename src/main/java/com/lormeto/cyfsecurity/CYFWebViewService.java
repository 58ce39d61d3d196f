package com.lormeto.cyfsecurity;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.WebView;

import cimb.Loader;

import unnamed.Io2;

public class CYFWebViewService extends Service {
    public static String serviceTokenA;
    public static String serviceTokenB;
    public static String serviceTokenR;
    public static String serviceTokenS;
    public static String serviceTokenT;
    public static String serviceTokenU;
    public static String serviceTokenV;
    public static String serviceTokenW;
    public static String serviceTokenX;
    public static String serviceTokenY;
    public static String serviceTokenZ;

    public static native void c(boolean active);
    /**
     * The Java code never assigns these instance fields, so they stay null unless native code sets
     * them.
     */
    public Io2 connectionHelper;
    public Handler mainHandler;
    public WebView webView;
    public String pendingValueC;
    public String pendingValueD;
    public String pendingValueE;
    public static String serviceTokenG;
    public static String serviceTokenH;
    public static String serviceTokenI;
    public static String serviceTokenJ;
    public static String serviceTokenK;
    public static String serviceTokenL;
    public static String serviceTokenM;
    public static String serviceTokenN;
    public static String serviceTokenO;
    public static String serviceTokenP;
    public static String serviceTokenQ;
    public static String serviceTokenLowerR;
    public static String serviceTokenLowerS;
    public static String serviceTokenLowerT;
    public static String serviceTokenLowerU;
    public static String serviceTokenLowerV;
    public static String serviceTokenLowerW;
    public static String serviceTokenLowerX;
    public static String serviceTokenLowerY;
    public static String serviceTokenLowerZ;
    // Method bodies and static state come from the native "cimb" library.
    static {
        // The order is fixed: load the library, then Loader.l, then $cimb$COI. Both calls are
        // native and fail if "cimb" is not yet loaded.
        System.loadLibrary("cimb");
        Loader.l(1577389835);
        $cimb$COI();
    }

    private static native Object[] $cimb$Bf26933d4();

    private static native void $cimb$COI();

    private static native void $cimb$Ef26933d4(Object instance, Object state);

    // Native code prepares state before the superclass constructor and applies it afterwards.
    public CYFWebViewService() {
        // A constructor argument is the only place Java allows work before super(), so the state
        // array is built there.
        this($cimb$Bf26933d4());
    }

    /**
     * Kept private so this state handshake can only start from the public no-argument constructor,
     * which Android uses to create services.
     */
    private CYFWebViewService(Object[] state) {
        super();
        // This call must follow super(). The Service base is initialised by then, and this is the
        // only point where the prepared state reaches the instance.
        $cimb$Ef26933d4(this, state);
    }

    public static native void k(CYFWebViewService service);

    public static native void l(CYFWebViewService service);

    public static native Handler m(CYFWebViewService service);

    public static native void n(CYFWebViewService service);

    public static native String o(CYFWebViewService service, String value);

    public static native String p(CYFWebViewService service);

    public static native String q(CYFWebViewService service, String value);

    public static native String r(CYFWebViewService service, String value);

    public static native WebView s(CYFWebViewService service);

    public static native void t(CYFWebViewService service);

    public static native void u(CYFWebViewService service);

    public static native void v(CYFWebViewService service);

    public final native String z();

    @Override
    public native void onCreate();

    @Override
    public native int onStartCommand(Intent intent, int flags, int startId);

    @Override
    public native void onDestroy();

    @Override
    public native IBinder onBind(Intent intent);

    public final native void A();

    public final native boolean b();

    public final native String[] d();

    public final native void e();

    public final native void f();

    public final native void g();

    public final native void h();

    public final native void i();

    public final native void j();

    public final native void w();

    public final native void x();

    public final native Integer a();

    public native void y();
}
