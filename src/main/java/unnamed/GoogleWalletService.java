/*
 * Bridges React Native promises to the TapAndPay client of Google Play services. initWallet or
 * reInitWallet must run first; every call that needs the client passes through initialized, which
 * rejects with code -999 while the client is null. Asynchronous client calls go through settle,
 * which maps the task's result for JavaScript or rejects with -999. The NFC default and install
 * checks read the system directly and need no client.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.tapandpay.PushTokenizeRequest;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.TokenInfo;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;

/**
 * Google wallet requests for React Native promises. The activity given at init is kept: push
 * provisioning starts from it with request code 60002, and its result comes back through the
 * activity's onActivityResult.
 */
public class GoogleWalletService {
    public static final int PUSH_TOKENIZE_REQUEST = 60002;
    private static final String TAG = "GoogleWalletAPI";
    /** The wallet's NFC payment service belongs to Google Play services. */
    private static final String PAYMENT_SERVICE_PACKAGE = "com.google.android.gms";

    private Activity activity;
    /**
     * Null until the first init call.
     */
    private TapAndPayClient client;

    /** A second call resolves without replacing the client; reInitWallet replaces it. */
    public void initWallet(Activity activity, Promise promise) {
        // An earlier init wins: the first activity stays the one provisioning starts from.
        if (client != null) {
            promise.resolve("GOOGLE PAY DONE INIT WALLET BEFORE");
            return;
        }
        reInitWallet(activity, promise);
    }

    public void reInitWallet(Activity activity, Promise promise) {
        // Both fields are replaced together, so later provisioning starts from the new activity.
        this.activity = activity;
        this.client = TapAndPay.getClient(activity);
        promise.resolve("GOOGLE PAY INIT WALLET SUCCESS");
    }

    public void getTokenList(Promise promise) {
        if (initialized(promise)) {
            // Each TokenInfo becomes one JS object; an empty wallet resolves an empty array.
            settle(client.listTokens(), promise, tokens -> {
                WritableArray list = Arguments.createArray();
                for (TokenInfo token : tokens) {
                    WritableMap map = Arguments.createMap();
                    map.putString("issuerTokenId", token.getIssuerTokenId());
                    map.putString("fpanLastFour", token.getFpanLastFour());
                    map.putString("displayName", token.getDisplayName());
                    // The network is passed on as the library's integer constant, not as a name.
                    map.putInt("network", token.getNetwork());
                    list.pushMap(map);
                }
                return list;
            });
        }
    }

    public void getActiveWalletId(Promise promise) {
        if (initialized(promise)) {
            // The identity mapper passes the library's value through unchanged.
            settle(client.getActiveWalletId(), promise, id -> id);
        }
    }

    public void getStableHardwareId(Promise promise) {
        if (initialized(promise)) {
            settle(client.getStableHardwareId(), promise, id -> id);
        }
    }

    public void checkWalletEnvironment(Promise promise) {
        if (initialized(promise)) {
            settle(client.getEnvironment(), promise, environment -> environment);
        }
    }

    /** Whether the wallet is the device's default for NFC payments. */
    public void checkIsDefaultNfc(Promise promise, ReactContext context) {
        // The setting holds a package/class component name and is null when no default is set,
        // which resolves false; the trailing slash keeps a package such as com.google.android.gmsx
        // from matching.
        String component = Settings.Secure.getString(context.getContentResolver(), "nfc_payment_default_component");
        promise.resolve(component != null && component.startsWith(PAYMENT_SERVICE_PACKAGE + "/"));
    }

    /** Whether the wallet app of this package name is installed. */
    public void isWalletInstalled(ReactContext context, String packageName, Promise promise) {
        try {
            // With flags 0 this only tests presence; an absent package resolves false rather than
            // rejecting.
            context.getPackageManager().getPackageInfo(packageName, 0);
            promise.resolve(true);
        } catch (PackageManager.NameNotFoundException e) {
            promise.resolve(false);
        }
    }

    /** Starts push provisioning of the card; the wallet answers through onActivityResult. */
    public void addCard(String opc, String network, String tsp, String displayName, String lastDigits, Promise promise) {
        if (!initialized(promise)) {
            return;
        }
        // Only the exact uppercase strings map, so null or "visa" becomes 0.
        int cardNetwork = "VISA".equals(network) ? TapAndPay.CARD_NETWORK_VISA
                : "MASTERCARD".equals(network) ? TapAndPay.CARD_NETWORK_MASTERCARD : 0;
        int provider = "VISA".equals(tsp) ? TapAndPay.TOKEN_PROVIDER_VISA
                : "MASTERCARD".equals(tsp) ? TapAndPay.TOKEN_PROVIDER_MASTERCARD : 0;
        // 0 marks an unmapped value; checking opc here means a null card rejects instead of
        // throwing at getBytes.
        if (cardNetwork == 0 || provider == 0 || opc == null) {
            promise.reject("-999", "Unknown card network or token service provider");
            return;
        }
        PushTokenizeRequest request = new PushTokenizeRequest.Builder()
                .setOpaquePaymentCard(opc.getBytes(StandardCharsets.UTF_8))
                .setNetwork(cardNetwork)
                .setTokenServiceProvider(provider)
                .setDisplayName(displayName)
                .setLastDigits(lastDigits)
                .build();
        client.pushTokenize(activity, request, PUSH_TOKENIZE_REQUEST);
        // Resolves once the wallet UI is launched, before the user finishes provisioning.
        promise.resolve("PUSH PROVISIONING STARTED");
    }

    /**
     * Rejects the promise itself, so a caller that gets false just returns and never settles it
     * twice.
     */
    private boolean initialized(Promise promise) {
        if (client == null) {
            promise.reject("-999", "GOOGLE PAY NOT INITIALIZED");
            return false;
        }
        return true;
    }

    private interface Result<T> {
        Object toJs(T value);
    }

    private static <T> void settle(Task<T> task, Promise promise, Result<T> result) {
        // Runs once when the task completes; a failure rejects with the exception's text, "null"
        // when there is none.
        task.addOnCompleteListener(done -> {
            if (done.isSuccessful()) {
                promise.resolve(result.toJs(done.getResult()));
            } else {
                Log.d(TAG, "wallet call failed", done.getException());
                promise.reject("-999", String.valueOf(done.getException()));
            }
        });
    }
}
