/*
 * Exposes one shared crypto engine to JavaScript as a React Native bridge module, and every method
 * settles its Promise exactly once. initializeUpass stores a new engine in the static ccumCrypto,
 * and it must run first because every other method dereferences that field. Most methods switch
 * the engine active, call it, and treat a null result as failure through throwUpassError, then
 * switch it inactive in finally. Their failures are rejected with the engine's last error code, a
 * prefixed message and a map built by getErrorResponse. The deprecated methods skip the active
 * toggle and the null check, and reject with a fixed "<name> Fail" code.
 */
package com.aldelio;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import unnamed.CryptoEngine;
import unnamed.CryptoHelper;
import unnamed.SdkException;
import unnamed.SdkUtils;

public class UpassModule extends ReactContextBaseJavaModule {
  /**
   * Static, so all instances of this module share one engine; each initializeUpass call replaces
   * it.
   */
  public static CryptoEngine ccumCrypto;
  /**
   * Prepended to the exception's toString() in every non-deprecated rejection message.
   */
  public static String UPASSERR_2_NATIVE_SDK = "[UPASSERR_2_NATIVE_SDK]: ";

  // Throws the engine's last error message and releases the active state
  public static void throwUpassError() {
    // Callers run this inside their own try block, so the SdkException is caught there and turned
    // into a Promise rejection rather than escaping the bridge call.
    String upassException = ccumCrypto.getLastErrorMessage();
    ccumCrypto.setActive(false);
    throw new SdkException(upassException);
  }

  @Override
  public String getName() {
    return "UpassModule";
  }

  @ReactMethod
  public void bindDevice(String arg1, String arg2, String arg3, Promise pm) {
    try {
      // The engine is marked active only around the call; the finally block resets it on success
      // and on failure alike.
      ccumCrypto.setActive(true);
      String upassResult = ccumCrypto.bindDevice(arg1, arg2, arg3);
      // A null result means the engine failed; throwUpassError always throws, so the split below
      // never sees null.
      if (upassResult == null) {
        throwUpassError();
      }
      // The result is expected as "regCode:bundleKey", so "A1:B2" gives regCode "A1" and bundleKey
      // "B2". With no colon, index 1 throws ArrayIndexOutOfBoundsException and the Promise is
      // rejected. With extra colons, as in "a:b:c", only "a" and "b" are kept.
      String regCode = upassResult.split(":")[0];
      String bundleKey = upassResult.split(":")[1];

      WritableMap wmp = Arguments.createMap();
      wmp.putString("regCode", regCode);
      wmp.putString("bundleKey", bundleKey);
      pm.resolve(wmp);
    } catch (Exception e) {
      // The code and reasons come from the engine's stored error state, not from e, so they
      // describe the engine's last failure.
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  public void genCQ(String arg1, Promise pm) {
    try {
      ccumCrypto.setActive(true);
      // The value comes from the static SdkUtils helper, yet the engine is still toggled and, on
      // null, supplies the error message, so an initialized engine is required.
      String upassResult = SdkUtils.genCQ(arg1);
      if (upassResult == null) {
        throwUpassError();
      }
      // The engine is deactivated before the Promise resolves, and finally deactivates it again,
      // so both run on success.
      this.ccumCrypto.setActive(false);
      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  public void genCR(String arg1, String arg2, String arg3, String arg4, Promise pm) {
    try {
      ccumCrypto.setActive(true);
      String upassResult = ccumCrypto.generateChallengeResponse(arg1, arg2, arg3, arg4);
      if (upassResult == null) {
        throwUpassError();
      }
      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  public void genOTP(String arg1, String arg2, String arg3, Promise pm) {
    try {
      ccumCrypto.setActive(true);
      String upassResult = ccumCrypto.generateOtp(arg1, arg2, arg3);
      if (upassResult == null) {
        throwUpassError();
      }
      // As in genCQ, deactivation happens before resolve and again in finally.
      this.ccumCrypto.setActive(false);
      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  public void getVersion(Promise pm) {
    try {
      ccumCrypto.setActive(true);
      // The version comes from SdkUtils, but setActive on the shared engine still needs
      // initializeUpass to have run.
      String upassResult = SdkUtils.getVersion();
      if (upassResult == null) {
        throwUpassError();
      }
      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  public void initializeUpass(String arg1, String arg2, Promise pm) {
    try {
      // Replaces the shared engine on each call without toggling active. If initialize throws,
      // ccumCrypto already points at the new engine, so later calls use it.
      ccumCrypto = new CryptoEngine(arg1, 6);
      ccumCrypto.initialize(arg2);
      pm.resolve(true);
    } catch (Exception e) {
      // getLastErrorCode reads the new engine, or falls back to "99" if that read throws.
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    }
  }

  @ReactMethod
  @Deprecated
  public void isValidStates(Promise pm) {
    try {
      // Deprecated path: no active toggle and no null check, and the result is resolved as
      // returned.
      boolean upassResult = ccumCrypto.isValidStates();

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("isValidStates Fail", e);
    }
  }

  @ReactMethod
  @Deprecated
  public void registerBySSKeySeed(String arg1, String arg2, String arg3, Promise pm) {
    try {
      // A null seed result resolves as null here instead of rejecting.
      String upassResult = ccumCrypto.registerBySskSeed(arg1, arg2, arg3);

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("registerBySSKeySeed Fail", e);
    }
  }

  @ReactMethod
  public void setKernelVerificationInternalRetrySSK(String arg1, Promise pm) {
    try {
      ccumCrypto.setActive(true);
      // A non-numeric arg1 makes Integer.valueOf throw NumberFormatException, which rejects the
      // Promise.
      ccumCrypto.setVerificationRetry(Integer.valueOf(arg1));
      pm.resolve(true);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  public void setKernelTimeStepInterval(String arg1, String arg2, String arg3, Promise pm) {
    try {
      // A non-integer argument makes parseInt throw and rejects. "30" becomes 30000, while values
      // above 2147483 overflow int when multiplied by 1000.
      ccumCrypto.setActive(true);
      // Values arrive in seconds; the engine expects milliseconds
      ccumCrypto.setTimeStepInterval(Integer.parseInt(arg1) * 1000, Integer.parseInt(arg2) * 1000, Integer.parseInt(arg3) * 1000);
      pm.resolve(true);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  @Deprecated
  public void updateSSKwithRegCode(String arg1, Promise pm) {
    try {
      // Any engine exception rejects with the fixed code and the exception itself, not the error
      // map.
      boolean upassResult = ccumCrypto.updateSskWithRegCode(arg1);

      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject("updateSSKwithRegCode Fail", e);
    }
  }

  @ReactMethod
  @Deprecated
  public void generateCR(String arg1, Promise pm) {
    try {
      String upassResult = ccumCrypto.createChallengeResponse(arg1);

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateCR Fail", e);
    }
  }

  @ReactMethod
  public void generateDerivedPasscode(String arg1, String arg2, Promise pm) {
    try {
      ccumCrypto.setActive(true);
      // The key derivation is a static helper, but a null result still reports the engine's last
      // error message.
      String upassResult = CryptoHelper.deriveKeyString(arg1, arg2);
      if (upassResult == null) {
        throwUpassError();
      }
      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  @Deprecated
  public void generateRegistrationCode(Promise pm) {
    try {
      // Deprecated path: a null code resolves as null.
      String upassResult = ccumCrypto.generateRegistrationCode();

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateRegistrationCode Fail", e);
    }
  }

  @ReactMethod
  public void generateSSKSeed(String arg1, Promise pm) {
    try {
      ccumCrypto.setActive(true);
      // Follows the same active/null-check/reject pattern as bindDevice, resolving the seed
      // string.
      String upassResult = ccumCrypto.generateSskSeed(arg1);
      if (upassResult == null) {
        throwUpassError();
      }
      pm.resolve(upassResult);
    } catch (Exception e) {
      pm.reject(this.getLastErrorCode(), UpassModule.UPASSERR_2_NATIVE_SDK + e, this.getErrorResponse(e));
    } finally {
      this.ccumCrypto.setActive(false);
    }
  }

  @ReactMethod
  @Deprecated
  public void generateTOTP(Promise pm) {
    try {
      // Deprecated path without the active toggle; exceptions reject with "generateTOTP Fail".
      String upassResult = ccumCrypto.generateTotp();

      pm.resolve(upassResult);

    } catch (Exception e) {
      pm.reject("generateTOTP Fail", e);
    }
  }

  /**
   * errorCode and errorReasons come from the engine's state, while only exceptionMessage comes
   * from the caught exception, and it may be null.
   */
  public WritableMap getErrorResponse(Exception rtnErr) {
    WritableMap bmap = Arguments.createMap();
    bmap.putString("errorCode", this.getLastErrorCode());
    bmap.putString("errorReasons", this.getLastErrorReasons());

    bmap.putString("exceptionMessage", rtnErr.getMessage());

    return bmap;
  }

  public String getLastErrorCode() {
    try {
      // Returns the engine's numeric code as a string, or "99" when the call throws, for example
      // while ccumCrypto is still null.
      return String.valueOf(this.ccumCrypto.getLastErrorCode());
    } catch (Exception e) {
      return "99";
    }
  }

  public String getLastErrorReasons() {
    try {
      // Falls back to a fixed text when the engine cannot supply reasons, so getErrorResponse
      // always has a value to store.
      return this.ccumCrypto.getLastErrorReasons();
    } catch (Exception e) {
      return "Fail to get last error reasons";
    }
  }

}
