/*
 * Drives the MideTro React Native module through a test ReactHost under Robolectric, turning each
 * promise-based call into a synchronous result. run hands a fresh HostPromise to a module call and
 * returns what its await(5) gives back, and value also asserts that the promise carries no error
 * code. The host records events sent to JS and exposes a context whose current activity can be
 * cleared, which reaches the error paths that need no activity. Wallet state lives in the module,
 * so each test initialises a wallet before asking it for status, tokens or cards.
 */
package com.midetro.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import unnamed.ReactHost;

@RunWith(RobolectricTestRunner.class)
public class MideTroModuleTest {
    /**
     * JUnit 4 builds a new test instance for every test method, so each test gets its own host and
     * module and no wallet initialisation carries over between tests.
     */
    private final ReactHost host = new ReactHost();
    private final MideTroModule module = host.module("MideTro");

    /**
     * Callers read code, message and value from the returned promise, so one helper serves both
     * the success and the rejection checks.
     */
    private static ReactHost.HostPromise run(Consumer<Promise> call) throws Exception {
        ReactHost.HostPromise promise = new ReactHost.HostPromise();
        call.accept(promise);
        return promise.await(5);
    }

    private static Object value(Consumer<Promise> call) throws Exception {
        ReactHost.HostPromise promise = run(call);
        // The rejection message is the assertion's failure text, so a rejected call fails the test
        // and shows why while the code is checked to be null.
        assertEquals(promise.message, null, promise.code);
        return promise.value;
    }

    /**
     * last4digit is cut from the end of opc, so "opc-visa-4111111111111111" gives "1111"; an opc
     * shorter than four characters would make substring throw.
     */
    private static ReadableMap card(String opc, String tsp, String network) {
        Map<String, Object> card = new HashMap<>();
        card.put("opc", opc);
        card.put("tsp", tsp);
        card.put("cardNetwork", network);
        card.put("displayName", "My card");
        card.put("last4digit", opc.substring(opc.length() - 4));
        return Arguments.makeNativeMap(card);
    }

    @Test
    public void walletsAreSetUpOnceAndAgainOnRequest() throws Exception {
        // A second initWallet with another partner does not set the wallet up again and reports
        // that it was done before; only reInitWallet repeats the setup.
        assertEquals("SAMSUNG PAY INIT WALLET SUCCESS", value(p -> module.initWallet("SAMSUNG", "partner-1", p)));
        assertEquals("SAMSUNG PAY DONE INIT WALLET BEFORE", value(p -> module.initWallet("SAMSUNG", "partner-2", p)));
        assertEquals("SAMSUNG PAY INIT WALLET SUCCESS", value(p -> module.reInitWallet("SAMSUNG", "partner-2", p)));
        assertEquals("GOOGLE PAY INIT WALLET SUCCESS", value(p -> module.initWallet("GOOGLE", "", p)));
        assertEquals("GOOGLE PAY DONE INIT WALLET BEFORE", value(p -> module.initWallet("GOOGLE", "", p)));
        assertEquals("GOOGLE PAY INIT WALLET SUCCESS", value(p -> module.reInitWallet("GOOGLE", "", p)));
        // Resuming with a null activity leaves the module no activity, and the GOOGLE
        // re-initialisation is then rejected with code "-999".
        host.context.onHostResume(null);
        assertEquals("-999", run(p -> module.reInitWallet("GOOGLE", "", p)).code);
    }

    @Test
    public void statusAndIdentityOfTheWallets() throws Exception {
        // Before GOOGLE is initialised, asking for its active wallet id is rejected with "-999".
        assertEquals("-999", run(module::getGoogleActiveWalletID).code);
        value(p -> module.initWallet("SAMSUNG", "partner-1", p));
        assertEquals(2, value(module::getSamsungPayStatus));
        assertTrue(((ReadableMap) value(module::getSamsungPayWalletInfo)).getString("walletUserId").length() > 0);
        value(p -> module.initWallet("GOOGLE", "", p));
        String walletId = (String) value(module::getGoogleActiveWalletID);
        // Asking twice gives the same id, so the id holds steady across calls.
        assertEquals(walletId, value(module::getGoogleActiveWalletID));
        assertTrue(((String) value(module::getGoogleStableHardwareID)).length() > 0);
        assertEquals("PROD", value(module::checkGoogleWalletEnvironment));
        assertEquals(false, value(module::checkGoogleIsDefaultNFC));
        // The result depends on which component is stored as the default payment service: the
        // walletnfcrel component still gives false, while the tapandpay service set next gives
        // true.
        Settings.Secure.putString(host.context.getContentResolver(), "nfc_payment_default_component",
                "com.google.android.apps.walletnfcrel/.Hce");
        assertEquals(false, value(module::checkGoogleIsDefaultNFC));
        Settings.Secure.putString(host.context.getContentResolver(), "nfc_payment_default_component",
                "com.google.android.gms/com.google.android.gms.tapandpay.hce.service.TpHceService");
        assertEquals(true, value(module::checkGoogleIsDefaultNFC));
        // The package counts as installed only once the shadow package manager has a PackageInfo
        // for it.
        assertEquals(false, value(p -> module.isGoogleWalletInstalled("com.google.android.apps.walletnfcrel", p)));
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.google.android.apps.walletnfcrel";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        assertEquals(true, value(p -> module.isGoogleWalletInstalled("com.google.android.apps.walletnfcrel", p)));
        // A partner without a service id fails the wallet's partner check.
        value(p -> module.reInitWallet("SAMSUNG", "", p));
        // After that failed re-initialisation, both status and token listing are rejected with
        // "-1".
        assertEquals("-1", run(module::getSamsungPayStatus).code);
        assertEquals("-1", run(p -> module.getWalletListOfToken("SAMSUNG", p)).code);
    }

    @Test
    public void samsungCardsAreProvisionedAndListed() throws Exception {
        value(p -> module.initWallet("SAMSUNG", "partner-1", p));
        // An empty SAMSUNG token list resolves to null, while an empty GOOGLE list resolves to an
        // empty array.
        assertNull(value(p -> module.getWalletListOfToken("SAMSUNG", p)));
        ReadableMap added = (ReadableMap) value(p -> module.addCard("SAMSUNG", card("opc-visa-4111111111111111", "VISA", "CREDIT"), p));
        ReadableArray cards = (ReadableArray) value(p -> module.getWalletListOfToken("SAMSUNG", p));
        assertEquals(1, cards.size());
        // The array's text form shows that the listed card has the cardId returned by addCard,
        // ACTIVE status and the last four digits taken from the opc.
        assertTrue(cards.toString().contains("cardId=" + added.getString("cardId") + ", cardStatus=ACTIVE, last4FPan=1111"));
        // An AMEX card is rejected with "-2", and a card with a null cardNetwork is rejected with
        // "-999".
        assertEquals("-2", run(p -> module.addCard("SAMSUNG", card("opc-amex-371449635398431", "AMEX", "CREDIT"), p)).code);
        assertEquals("-999", run(p -> module.addCard("SAMSUNG", card("opc-visa-4111111111111111", "VISA", null), p)).code);
    }

    @Test
    public void googleCardsArePushedAndTheWalletResultRelayedToJs() throws Exception {
        value(p -> module.initWallet("GOOGLE", "", p));
        assertEquals(0, ((ReadableArray) value(p -> module.getWalletListOfToken("GOOGLE", p))).size());
        // The push resolves at once, and the wallet activity's result reaches JS as an event; each
        // entry in host.events holds the event name and then its payload.
        assertEquals("PUSH PROVISIONING STARTED", value(p -> module.addCard("GOOGLE", card("opc-mc-5555555555554444", "MASTERCARD", "MASTERCARD"), p)));
        assertEquals("onWalletActivityResultEvent", host.events.get(0)[0]);
        ReadableMap result = (ReadableMap) host.events.get(0)[1];
        assertEquals(60002, result.getInt("requestCode"));
        assertEquals(Activity.RESULT_OK, result.getInt("resultCode"));
        ReadableArray tokens = (ReadableArray) value(p -> module.getWalletListOfToken("GOOGLE", p));
        // The first token carries the issuer token id from the relayed result, which ties the
        // stored token to that activity result.
        assertTrue(tokens.toString().startsWith("[{issuerTokenId=" + result.getString("extra_issuer_token_id") + ", fpanLastFour=4444"));
        // The GOOGLE path rejects this AMEX card with "-999".
        assertEquals("-999", run(p -> module.addCard("GOOGLE", card("opc-x-0000", "AMEX", "AMEX"), p)).code);
    }

    @Test
    public void onlyWalletRequestResultsAreRelayed() {
        // A result for request code 1234 sends no event, while one for 60002 is relayed even when
        // cancelled, and its intent extras are copied into the payload.
        host.context.onActivityResult(host.activity, 1234, Activity.RESULT_OK, new Intent());
        assertTrue(host.events.isEmpty());
        host.context.onActivityResult(host.activity, 60002, Activity.RESULT_CANCELED, new Intent().putExtra("reason", "user"));
        assertEquals("user", ((ReadableMap) host.events.get(0)[1]).getString("reason"));
        assertTrue(module.getConstants().isEmpty());
    }
}
