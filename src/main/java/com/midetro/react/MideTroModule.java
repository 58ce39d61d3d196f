/*
 * Exposes wallet card operations to JavaScript as the React Native module "MideTro". Each
 * @ReactMethod picks the Samsung Pay or Google wallet service by comparing its type argument with
 * a WalletType name, then passes the Promise on so that service settles it. Activity results with
 * request code 60002 come back through onActivityResult and go to JavaScript as an
 * "onWalletActivityResultEvent" event. That event carries the result codes and the converted
 * intent extras. Both service objects are created once in the constructor and shared by all calls.
 */
package com.midetro.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.GoogleWalletService;
import unnamed.SamsungPayWallet;
import unnamed.WalletType;

public class MideTroModule extends ReactContextBaseJavaModule implements ActivityEventListener {
  private static final String TAG = "MideTroLogs";
  /**
   * Replaced in the constructor by the passed context; initWallet and reInitWallet do nothing when
   * it is null.
   */
  private ReactContext context = getReactApplicationContext();
  private final SamsungPayWallet samsungPayService;
  private final GoogleWalletService googleWalletService;

  public MideTroModule(ReactApplicationContext reactContext) {
    super(reactContext);
    // Registering here sends every activity result of the host app to onActivityResult, which
    // filters by request code.
    reactContext.addActivityEventListener(this);
    this.context = reactContext;
    samsungPayService = new SamsungPayWallet();
    googleWalletService = new GoogleWalletService();
  }

  @ReactMethod
  public void getWalletListOfToken(String type, Promise promise) {
    Log.d(TAG, "Trigger getWalletListOfToken:" + type);
    // Type matching is exact and case-sensitive, so "GOOGLE" matches but "google" does not. An
    // unmatched type returns without settling the promise.
    if (type.equals(WalletType.GOOGLE.name())) {
      googleWalletService.getTokenList(promise);
    } else if (type.equals(WalletType.SAMSUNG.name())) {
      samsungPayService.getAllCards(promise);
    }
  }

  @ReactMethod
  public void initWallet(String type, String serviceId, Promise promise) {
    if (context != null) {
      if (type.equals(WalletType.SAMSUNG.name())) {
        samsungPayService.initWallet(serviceId, context, promise);
      } else if (type.equals(WalletType.GOOGLE.name())) {
        // Google wallet setup needs the current Activity; without one the promise is rejected with
        // code -999 rather than left pending.
        Activity activity = context.getCurrentActivity();
        if (activity != null) {
          googleWalletService.initWallet(activity, promise);
        } else {
          Log.d(TAG, "initWallet Google failed missing currentActivity");
          promise.reject("-999", "FAILED TO INIT GOOGLE PAY");
        }
      }
    }
  }

  @ReactMethod
  public void reInitWallet(String type, String serviceId, Promise promise) {
    if (context != null) {
      if (type.equals(WalletType.SAMSUNG.name())) {
        samsungPayService.reInitializeWallet(serviceId, context, promise);
      } else if (type.equals(WalletType.GOOGLE.name())) {
        Activity activity = context.getCurrentActivity();
        if (activity != null) {
          googleWalletService.reInitWallet(activity, promise);
        } else {
          Log.d(TAG, "initWallet Google failed missing currentActivity");
          promise.reject("-999", "FAILED TO RE-INIT GOOGLE PAY");
        }
      }
    }
  }

  @ReactMethod
  public void getSamsungPayStatus(Promise promise) {
    Log.d(TAG, "SamsungPay getSamsungPayStatus");
    samsungPayService.checkSamsungPayStatus(promise);
  }

  @ReactMethod
  public void checkGoogleIsDefaultNFC(Promise promise) {
    googleWalletService.checkIsDefaultNfc(promise, context);
  }

  @ReactMethod
  public void getSamsungPayWalletInfo(Promise promise) {
    Log.d(TAG, "SamsungPay getSamsungPayWalletInfo");
    samsungPayService.getWalletInfo(promise);
  }

  @ReactMethod
  public void getGoogleActiveWalletID( Promise promise) {
    Log.d(TAG, "Trigger getGoogleActiveWalletID");
    googleWalletService.getActiveWalletId(promise);
  }

  @ReactMethod
  public void getGoogleStableHardwareID( Promise promise) {
    Log.d(TAG, "Trigger getGoogleStableHardwareID");
    googleWalletService.getStableHardwareId(promise);
  }

  @ReactMethod
  public void isGoogleWalletInstalled(String type, Promise promise) {
    Log.d(TAG, "Trigger isGoogleWalletInstalled");
    googleWalletService.isWalletInstalled(context, type, promise);
  }

  @ReactMethod
  public void checkGoogleWalletEnvironment(Promise promise) {
    Log.d(TAG, "Trigger checkGoogleWalletEnvironment");
    googleWalletService.checkWalletEnvironment(promise);
  }

  @ReactMethod
  public void addCard(String cardNetwork, ReadableMap provisionData, Promise promise) {
    Log.d(TAG, "Trigger addCard");
    // All five values are read before dispatch. The cardNetwork argument selects the wallet, while
    // the map's cardNetwork value is the network name passed on.
    String opc = provisionData.getString("opc");
    String tsp = provisionData.getString("tsp");
    String cardNetworkName = provisionData.getString("cardNetwork");
    String displayName = provisionData.getString("displayName");
    String last4Amount = provisionData.getString("last4digit");

    // Samsung receives only the network, tsp and opc; Google also receives the display name and
    // the last4digit value.
    if (cardNetwork.equals(WalletType.SAMSUNG.name())) {
      samsungPayService.addCardToWallet(cardNetworkName, tsp, opc, promise);
    } else if (cardNetwork.equals(WalletType.GOOGLE.name())) {
      googleWalletService.addCard(opc, cardNetworkName, tsp, displayName, last4Amount, promise);
    }
  }

  @Override
  public String getName() {
      // JavaScript reaches this module as NativeModules.MideTro.
      return "MideTro";
  }

  /**
   * Forwards results of request code 60002 to JS as "onWalletActivityResultEvent".
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    ReactContext rnContext = getReactApplicationContext();

    // Every activity result passes through here, so results for other request codes are dropped.
    if(requestCode != 60002){
      Log.d(TAG, "Ignore onActivityResult handling");
      return;
    }

    if(rnContext != null){
      WritableMap writableMap = Arguments.createMap();

      writableMap.putInt("requestCode", requestCode);
      writableMap.putInt("resultCode", resultCode);

      // Extras are copied into the same map as requestCode and resultCode, so an extra with either
      // name replaces that value. A conversion error is logged, and the event is still sent with
      // whatever was copied.
      if(data != null && data.getExtras() != null){
        Bundle bundle = data.getExtras();
        try{
          convertBundleToWritableMap(writableMap, bundle);
        }catch (Exception e){
          Log.d(TAG, "Failed to convert bundle:", e);
        }
      }

      rnContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(
        "onWalletActivityResultEvent",
        writableMap
      );
    }
  }

  /**
   * Convert Bundle to WritableMap
   */
  public static WritableMap convertBundleToWritableMap(WritableMap writableMap, Bundle data) {
    // Walks the bundle's keys once. String, Integer, Double and Boolean map directly, nested
    // Bundles map recursively into new maps, and Float and Long become doubles. Every other value,
    // such as an array, becomes its toString text, and a null value becomes a null string entry. A
    // null bundle returns the map unchanged.
    if (data != null) {
      Set<String> keys = data.keySet();
      for (String key : keys) {
        Object value = data.get(key);
        if (value instanceof String) {
          writableMap.putString(key, (String) value);
        } else if (value instanceof Integer) {
          writableMap.putInt(key, (Integer) value);
        } else if (value instanceof Double) {
          writableMap.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
          writableMap.putBoolean(key, (Boolean) value);
        } else if (value instanceof Bundle) {
          WritableMap nestedWritableMap = convertBundleToWritableMap(Arguments.createMap(), (Bundle) value);
          writableMap.putMap(key, nestedWritableMap);
        } else if(value instanceof Float) {
          writableMap.putDouble(key, ((Float) value).doubleValue());
        } else if(value instanceof Long) {
          writableMap.putDouble(key, ((Long) value).doubleValue());
        } else {
          writableMap.putString(key, value != null ? value.toString() : null);
        }
      }
    }

    Log.d(TAG, " convertBundleToWritableMap writableMap: "+writableMap);

    return writableMap;
  }



  @Override
  public void onNewIntent(Intent intent) {

  }

  @Override
  public Map<String, Object> getConstants() {
    // No constants are exported to JavaScript.
    return new HashMap<>();
  }

}
