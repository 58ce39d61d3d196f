/*
 * Bridges a single SessionCrypto, held in a static field, to JavaScript. initializeQbSession
 * creates it and must be called before the other methods. Each method resolves the session's
 * result as returned, or rejects with a fixed "<name> Fail" code, which includes the
 * NullPointerException raised before initialization.
 */
package com.aldelio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import unnamed.SessionCrypto;

public class UpassQbSessionModule extends ReactContextBaseJavaModule {

  /**
   * Shared by all instances and replaced whenever initializeQbSession runs; it is separate from
   * UpassSessionModule's session.
   */
  public static SessionCrypto qbSession;

  @Override
  public String getName() {
    return "UpassQbSessionModule";
  }

  @ReactMethod
  public void generateSessionPreKey(String arg1, String arg2, Promise pm) {
    try {
      // There is no null check, so a null pre-key resolves as null.
      String upassResult = qbSession.generateQbPreKey(arg1, arg2);
      
      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateSessionPreKey Fail", e);
    }
  }

  @ReactMethod
  public void generateSessionTOTP(String arg1, String arg2, String arg3, Promise pm) {
    try {
      String upassResult = qbSession.generateQbTotp(arg1, arg2, arg3);
      
      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateSessionTOTP Fail", e);
    }
  }

  @ReactMethod
  public void getSessionBundleKey(Promise pm) {
    try {
      String upassResult = qbSession.getBundleKey();
      
      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("getSessionBundleKey Fail", e);
    }
  }

  @ReactMethod
  public void initializeQbSession(String arg1, Promise pm) {
    try {
      qbSession = new SessionCrypto();
      // setType is called before initSession; if initSession throws, qbSession still holds the
      // new, uninitialized object.
      qbSession.setType(6);
      qbSession.initSession(arg1);
      pm.resolve(true);

    } catch (Exception e) {
      pm.reject("initializeQbSession Fail", e);
    }
  }
}
