/*
 * Bridges React Native promises to the SamsungPay SDK. initWallet or reInitializeWallet builds a
 * PartnerInfo from a service id and an APP2APP service-type bundle, then creates the SamsungPay
 * and CardManager clients that the status, wallet-info, card-list and add-card methods rely on.
 * Each public method settles its promise either inside an SDK listener callback or, if the SDK
 * call itself throws, by rejecting with code "-999". Before initialization samsungPay and
 * cardManager are null, so those calls throw and are rejected that way.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.ArrayList;
import java.util.List;

public class SamsungPayWallet {
  public Context context;
  public PartnerInfo partnerInfo;
  /**
   * Null until initWallet or reInitializeWallet assigns it. The status and wallet-info calls
   * depend on it.
   */
  public SamsungPay samsungPay;
  public CardManager cardManager;
  /**
   * Service-type bundle passed to PartnerInfo; getAllCards also sends it as its request bundle.
   */
  public Bundle bundle;
  public String partnerId;
  /**
   * Boxed flag that only initWallet consults; reInitializeWallet rebuilds everything regardless of
   * its value.
   */
  public Boolean walletInitialized = false;

  /**
   * Starts the SDK add-card flow, and the listener settles the promise later. Success resolves
   * with status, cardId and cardStatus; failure rejects with the SDK error code and the
   * errorReason int as text. The catch only covers exceptions thrown while starting the call, such
   * as a null cardManager before initialization.
   */
  public final void addCard(final AddCardInfo cardInfo, final Promise promise) {
    try {
      Log.d("SamsungPayAPI", "addCardToWallet listener");
      cardManager.addCard(cardInfo, new AddCardListener() {
        @Override
        public void onSuccess(int status, Card card) {
          WritableMap cardParams = Arguments.createMap();
          cardParams.putInt("status", status);
          cardParams.putString("cardId", card.getCardId());
          cardParams.putString("cardStatus", card.getCardStatus());

          Log.d("SamsungPayAPI", "onSuccess callback is called card params: " + cardParams);
          promise.resolve(cardParams);
        }

        @Override
        public void onFail(int errorCode, Bundle errorData) {
          Log.d("SamsungPayAPI", "addCard onFail callback is called, errorCode: " + errorCode);
          Log.d("SamsungPayAPI", "addCard onFail() bundle: " + errorData.getInt("errorReason"));
          promise.reject(String.valueOf(errorCode), String.valueOf(errorData.getInt("errorReason")));
        }

        @Override
        public void onProgress(int current, int total, Bundle bundle) {
          // Progress is only logged; the promise stays pending until onSuccess or onFail.
          Log.d("SamsungPayAPI", "onProgress callback is called: " + current + " / " + total);
        }
      });
    } catch (Exception e) {
      promise.reject("-999", "Unknown error");
    }
  }
  /**
   * Maps the card type and network names to SDK codes and places the third argument in a bundle
   * under provisionPayload. For example, ("DEBIT", "MASTERCARD", payload) becomes type "DEBIT",
   * provider "MC" and provisionPayload = payload. An unrecognised name maps to "-999", and that
   * value is still passed on to AddCardInfo.
   */
  public void addCardToWallet(final String cardType,
      String tokenizationProvider,
      String paymentCardNetwork,
      Promise promise) {
    try {
      // A null cardType or tokenizationProvider makes the mapping call throw, and the catch below
      // turns that into a "-999" rejection.
      String mappedCardType = toCardType(cardType);
      String mappedTokenizationProvider = toTokenizationProvider(tokenizationProvider);
      Log.d("SamsungPayAPI", "cardType: " + mappedCardType);
      Log.d("SamsungPayAPI", "tokenizationProvider: " + mappedTokenizationProvider);

      Bundle provisionParams = new Bundle();
      provisionParams.putString("provisionPayload", paymentCardNetwork);

      AddCardInfo cardInfo = new AddCardInfo(
          mappedCardType,
          mappedTokenizationProvider,
          provisionParams);

      // Settling of the promise is handed to addCard, which has its own catch; this method's catch
      // only covers the mapping and bundle steps above.
      addCard(cardInfo, promise);
    } catch (Exception e) {
      Log.d("SamsungPayAPI", "addCardToWallet hit error");
      promise.reject("-999", "Unknown error");
    }
  }
  public void checkSamsungPayStatus(Promise promise) {
    try {
      samsungPay.getSamsungPayStatus(new StatusListener() {
        @Override
        public void onSuccess(int status, Bundle bundle) {
          int errorReason;
          // Only SPAY_READY resolves, with the raw status int. SPAY_NOT_SUPPORTED rejects using
          // the status as both code and message. SPAY_NOT_READY uses the bundle's errorReason as
          // the message. Any other status rejects with "Unknown error".
          switch (status) {
            case SpaySdk.SPAY_READY:
              Log.d("SamsungPayAPI", "checkSamsungPayStatus onSuccess(): SPAY_READY");
              promise.resolve(status);
            break;
            case SpaySdk.SPAY_NOT_SUPPORTED:
              Log.d("SamsungPayAPI", "checkSamsungPayStatus onSuccess(): SPAY_NOT_SUPPORTED");
              promise.reject(String.valueOf(status), String.valueOf(status));
            break;
            case SpaySdk.SPAY_NOT_READY:
              Log.d("SamsungPayAPI", "checkSamsungPayStatus onSuccess(): SPAY_NOT_READY");
              errorReason = bundle.getInt("errorReason");
              promise.reject(String.valueOf(status), String.valueOf(errorReason));
            break;
            default:
            Log.d("SamsungPayAPI", "checkSamsungPayStatus onSuccess(): DEFAULT");
              promise.reject(String.valueOf(status), "Unknown error");
            break;
          }
        }

        @Override
        public void onFail(int errorCode, Bundle errorData) {
          Log.d("SamsungPayAPI", "checkSamsungPayStatus onFail(): " + errorCode);
          int errorReason = errorData.getInt("errorReason");
          Log.d("SamsungPayAPI", "checkSamsungPayStatus onFail() bundle: " + errorReason);
          // A transport-level failure rejects with the SDK error code and the errorReason from its
          // bundle.
          promise.reject(String.valueOf(errorCode), String.valueOf(errorReason));
        }
      });
    } catch (Exception e) {
      promise.reject("-999", "Unknown error");
    }
  }

  // Reads existing provisioned cards
  public void getAllCards(Promise promise) {
    try {
      Log.d("SamsungPayAPI", "getAllCards start");
      // Passes the shared partner bundle as the request bundle; the card list arrives on the
      // listener.
      cardManager.getAllCards(bundle, new GetCardListener() {
        @Override
        public void onSuccess(List cardList) {
          Log.d("SamsungPayAPI", "getAllCards card list:" + cardList);
          // A null or empty list resolves with null rather than an empty array.
          if (cardList == null || cardList.isEmpty()) {
            Log.e("SamsungPayAPI", "No card is found");
            promise.resolve(null);
            return;
          }

          WritableArray cards = Arguments.createArray();
          for (Card card : (List<Card>) cardList) {
            // Cards without a card-info bundle are skipped. The resolved array can therefore be
            // shorter than the list, or empty, even when cards exist.
            if (card.getCardInfo() != null) {
              WritableMap params = Arguments.createMap();
              params.putString("cardId", card.getCardId());
              params.putString("cardStatus", card.getCardStatus());
              // Card-info keys are read as "last4Fpan" and "last4Dpan" but written out as
              // "last4FPan" and "last4DPan".
              params.putString("last4FPan", card.getCardInfo().getString("last4Fpan"));
              params.putString("last4DPan", card.getCardInfo().getString("last4Dpan"));
              params.putString("cardType", card.getCardInfo().getString("cardType"));
              params.putString("cardIssuerName", card.getCardInfo().getString("issuerName"));
              cards.pushMap(params);
            }
          }
          promise.resolve(cards);
        }

        @Override
        public void onFail(int errorCode, Bundle bundle) {
          Log.d("SamsungPayAPI", "getAllCards onFail(): " + errorCode);
          Log.d("SamsungPayAPI", "getAllCards onFail() bundle: " + bundle.getInt("errorReason"));
          // Rejects with a fixed message; the errorReason is only logged.
          promise.reject(String.valueOf(errorCode), "Failed to get all cards from SamsungPay");
        }
      });
    } catch (Exception e) {
      promise.reject("-999", "Unknown error");
    }
  }

  /**
   * Passes "CREDIT" and "DEBIT" through unchanged. Any other value, matched case-sensitively,
   * yields "-999", and a null argument throws.
   */
  public String toCardType(String cardType) {
    if (cardType.equals("CREDIT")) {
      return "CREDIT";
    } else if (cardType.equals("DEBIT")) {
      return "DEBIT";
    } else {
      Log.d("SamsungPayAPI", "-999, Unknown cardType");
      return "-999";
    }
  }

  /**
   * Maps "VISA" to "VI" and "MASTERCARD" to "MC", case-sensitively. Anything else returns "-999",
   * and a null argument throws.
   */
  public String toTokenizationProvider(String type) {
    if (type.equals("VISA")) {
      return "VI";
    } else if(type.equals("MASTERCARD")) {
      return "MC";
    } else {
      Log.d("SamsungPayAPI", "-999, Unknown tsp");
      return "-999";
    }
  }

  public void getWalletInfo(Promise promise) {
    try {
      // Names the two wallet fields to request; the success callback reads back the same two keys.
      ArrayList<String> list = new ArrayList<String>();
      list.add("walletUserId");
      list.add("deviceId");
      samsungPay.getWalletInfo(list, new StatusListener() {
        @Override
        public void onSuccess(int status, Bundle bundle) {
          Log.d("SamsungPayAPI", "getWalletInfo onSuccess callback is called");
          // Bundle.get returns null for a key that is absent, so a missing entry reaches the
          // resolved map as null.
          String deviceId = (String) bundle.get("deviceId");
          String walletUserId = (String) bundle.get("walletUserId");
          WritableMap params = Arguments.createMap();
          params.putString("deviceId", deviceId);
          params.putString("walletUserId", walletUserId);
          promise.resolve(params);
        }

        @Override
        public void onFail(int errorCode, Bundle bundle) {
          Log.d("SamsungPayAPI", "getWalletInfo onFail callback is called, errorCode: " + errorCode);
          Log.d("SamsungPayAPI", "getWalletInfo onFail() bundle: " + bundle.getInt("errorReason"));
          // Rejects with the SDK error code and the errorReason int as the message.
          promise.reject(String.valueOf(errorCode), String.valueOf(bundle.getInt("errorReason")));
        }
      });
    } catch (Exception e) {
      promise.reject("-999", "Unknown error");
    }
  }

  /**
   * Once walletInitialized is true, this method resolves a notice string and keeps the existing
   * clients, even if a different service id or context is passed.
   */
  public void initWallet(final String _serviceId, Context _context, Promise promise) {
    Log.d("SamsungPayAPI", "initWallet start :" + walletInitialized);
    try {
      if(walletInitialized == true) {
        Log.d("SamsungPayAPI", "done initWallet before");
        promise.resolve("SAMSUNG PAY DONE INIT WALLET BEFORE");
        return;
      }
      this.context = _context;
      this.partnerId = _serviceId;
      this.bundle = new Bundle();
      // Tags the partner as APP2APP; the same bundle object is later sent by getAllCards.
      this.bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());

      this.partnerInfo = new PartnerInfo(this.partnerId, this.bundle);
      this.samsungPay = new SamsungPay(this.context, this.partnerInfo);
      this.cardManager = new CardManager(this.context, this.partnerInfo);
      // Set only after all three clients are built. If a constructor throws, the flag stays false
      // and a later initWallet tries again.
      walletInitialized = true;
      Log.d("SamsungPayAPI", "initWallet end");
      promise.resolve("SAMSUNG PAY INIT WALLET SUCCESS");
    } catch (Exception e) {
      promise.reject("-999", "Unknown error");
    }
  }

  //No check re-initialized
  public void reInitializeWallet(final String _serviceId, Context _context, Promise promise) {
    // Rebuilds the bundle, PartnerInfo and both clients unconditionally, replacing any earlier
    // ones, and resolves with the same success string as initWallet.
    Log.d("SamsungPayAPI", "reInitializeWallet start");
    try {
      this.context = _context;
      this.partnerId = _serviceId;
      this.bundle = new Bundle();
      this.bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());

      this.partnerInfo = new PartnerInfo(this.partnerId, this.bundle);
      this.samsungPay = new SamsungPay(this.context, this.partnerInfo);
      this.cardManager = new CardManager(this.context, this.partnerInfo);
      walletInitialized = true;
      Log.d("SamsungPayAPI", "reInitializeWallet end");
      promise.resolve("SAMSUNG PAY INIT WALLET SUCCESS");
    } catch (Exception e) {
      promise.reject("-999", "Unknown error");
    }
  }
}
