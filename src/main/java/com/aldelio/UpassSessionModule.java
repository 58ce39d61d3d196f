/*
 * Bridges a separate static SessionCrypto to JavaScript for encryption, pre-key, TOTP,
 * encrypted-id and bundle-key calls. initializeSession must run first, because every other method
 * dereferences the field. Each method resolves the returned value directly, without a null check,
 * and rejects any exception with a fixed "<name> Fail" code.
 */
package com.aldelio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import unnamed.SessionCrypto;

public class UpassSessionModule extends ReactContextBaseJavaModule {

  /**
   * Static and independent of UpassQbSessionModule.qbSession, so initializing one does not
   * initialize the other.
   */
  public static SessionCrypto session;

  @Override
  public String getName() {
    return "UpassSessionModule";
  }

  @ReactMethod
  public void encryptData(String arg1, Promise pm) {
    try {
      // Before initializeSession has run, session is null, and the resulting NullPointerException
      // becomes a rejection.
      String upassResult = session.encryptData(arg1);

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("encryptData Fail", e);
    }
  }

  @ReactMethod
  public void generateSessionPreKey(String arg1, Promise pm) {
    try {
      String upassResult = session.generatePreKey(arg1);

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateSessionPreKey Fail", e);
    }
  }

  @ReactMethod
  public void generateSessionTOTP(String arg1, String arg2, Promise pm) {
    try {
      String upassResult = session.generateTotp(arg1, arg2);

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateSessionTOTP Fail", e);
    }
  }

  @ReactMethod
  public void getEncryptedId(Promise pm) {
    try {
      String upassResult = session.getEncryptedId();

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("getEncryptedId Fail", e);
    }
  }

  @ReactMethod
  public void getSessionBundleKey(Promise pm) {
    try {
      String upassResult = session.getBundleKey();

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("getSessionBundleKey Fail", e);
    }
  }

  @ReactMethod
  public void initializeSession(String arg1, Promise pm) {
    try {
      // Each call discards the previous session. setType runs before initSession, and a failed
      // initSession leaves the new, uninitialized object in place.
      session = new SessionCrypto();
      session.setType(6);
      session.initSession(arg1);
      pm.resolve(true);

    } catch (Exception e) {
      pm.reject("initializeSession Fail", e);
    }
  }
}
