/*
 * Runs the module's fingerprint check with crypto turned on for the FingerprintAuth instance.
 * Crypto is turned back off once the check resolves or rejects, and only then is the outcome
 * passed to the caller's promise.
 */
package com.jalronex;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

import unnamed.FingerprintAuth;

/**
 * The fingerprint prompt of doFingerprintAuth, with the scan bound to the SDK's keystore key
 * (crypto on) until the prompt settles.
 */
public class SignatureAuthRunnable implements Runnable {
    private final JalroNexModule module;
    private final ReadableArray args;
    private final ReactApplicationContext applicationContext;
    private final Promise promise;

    public SignatureAuthRunnable(JalroNexModule module, ReadableArray args, ReactApplicationContext applicationContext,
                                 ReactApplicationContext reactContext, Promise promise) {
        this.module = module;
        this.args = args;
        this.applicationContext = applicationContext;
        this.promise = promise;
    }

    @Override
    public void run() {
        // The instance comes from getInstance with the application context. Crypto is set before
        // doFingerprintAuth starts so that the scan uses it.
        FingerprintAuth auth = FingerprintAuth.getInstance(applicationContext);
        auth.setUseCrypto(true);
        // The wrapping promise switches crypto off before forwarding, so a later user of the
        // instance starts with crypto off unless it sets it again.
        module.doFingerprintAuth(args, new Promise() {
            @Override
            public void resolve(Object value) {
                auth.setUseCrypto(false);
                promise.resolve(value);
            }

            @Override
            public void reject(String code, String message, WritableMap userInfo) {
                auth.setUseCrypto(false);
                promise.reject(code, message, userInfo);
            }
        });
    }
}
