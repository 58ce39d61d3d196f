/*
 * Wraps the platform FingerprintManager to run one fingerprint scan behind a caller-supplied
 * dialog and report the outcome to a result callback. getInstance creates a shared instance once,
 * and its constructor calls init to look up the manager and record whether hardware and enrolled
 * fingerprints exist. authenticate resets state to -1, shows the dialog and starts the scan,
 * optionally with a cipher from CryptoHelper tied to a keystore key that needs user
 * authentication. AuthCallback then moves the shared state field and forwards a code and message
 * to the delegate, while dismissing the dialog cancels the scan.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintAuth {

    /**
     * Null until getInstance first runs, and null again after reset, so the next getInstance
     * builds a fresh object and reruns init.
     */
    public static FingerprintAuth instance;
    /**
     * Every constructor call overwrites this static, and init and CryptoHelper read it, so the
     * most recently constructed instance decides which context is used.
     */
    public static Context appContext;
    public boolean useCrypto;
    /**
     * Scan state: -1 before any outcome, 0 on success, 1 after a failed match or dismissal, 2
     * after a help message, and 3 after an error that arrived while still -1.
     */
    public int state;
    public boolean hasEnrolled;
    public boolean hardwareAvailable;
    public FingerprintManager fingerprintManager;
    public FingerprintLog.ResultCallback delegate;
    public CancellationSignal cancellationSignal;
    public AuthCallback authCallback;
    public Dialog dialog;
    /**
     * authenticate sets this to true, and cancel2 touches the cancellation signal directly only
     * while it is false.
     */
    public static boolean firstAttempt = true;


    public FingerprintAuth(Context context) {
        appContext = context;
        init();
    }

    /**
     * Lazily creates the single instance under the class lock. The context matters only on the
     * first call; later calls return the existing instance and ignore their argument.
     */
    public static synchronized FingerprintAuth getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintAuth(context);
        }
            return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Static accessors take the instance explicitly and are how the inner callback and the dismiss
     * listener read and write the outer fields.
     */
    public static int getState(FingerprintAuth auth) {
        return auth.state;
    }


    public static void reset() {
        FingerprintAuth.instance = null;
    }

    public static FingerprintLog.ResultCallback getDelegate(FingerprintAuth auth) {
        return auth.delegate;
    }


    public static boolean isUseCrypto(FingerprintAuth auth) {
        return auth.useCrypto;
    }
    public static void setState(FingerprintAuth auth, int state) {
        auth.state = state;
    }
    public static CancellationSignal getCancellationSignal(FingerprintAuth auth) {
        return auth.cancellationSignal;
    }

    public void setUseCrypto(boolean useCrypto) {
        this.useCrypto = useCrypto;
    }

    public boolean isHardwareAvailable() {
        return this.hardwareAvailable;
    }

    /**
     * Throws FingerprintException before anything is shown if the delegate or dialog is null. Each
     * call replaces the callback, the signal and the delegate. With useCrypto, createCryptoObject
     * can return null on a key or cipher failure, and the scan then runs with no crypto object.
     */
    public void authenticate(final FingerprintLog.ResultCallback delegate, final Dialog dialog, DisplayMetrics dm) throws FingerprintException {
        state = -1;

        if (delegate == null)
            throw new FingerprintException("delegate cannot be null");
        if(dialog == null) {
            throw new FingerprintException("mDialog cannot be null");
        }

        firstAttempt = true;

        //set call back method
        authCallback = new AuthCallback();
        FingerprintLog.log("mFingerAuthCallback set", 2);

        //set cancellation signal
        cancellationSignal = new CancellationSignal();
        FingerprintLog.log("mFingerCancellationSignal set", 2);

        //set call back object
        setDelegate(delegate);
        FingerprintLog.log("delegate set", 2);

        this.dialog = dialog;
        // Any way of closing the dialog sets state 1 before it cancels the signal, so an
        // onAuthenticationError that follows reports 1 FAIL instead of -3 ERROR.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setState(FingerprintAuth.this, 1);
                if (getCancellationSignal(FingerprintAuth.this) != null)
                    getCancellationSignal(FingerprintAuth.this).cancel();
            }
        });
        // The dialog is shown before the scan starts, so if starting the scan throws, the dialog
        // stays visible and the caller gets a FingerprintException with the cause's message.
        this.dialog.show();
        System.out.println(">> useCrypto ? " + useCrypto);
        System.out.println(">> dialog window height " + this.dialog.getWindow().getAttributes().height);
        System.out.println(">> dialog window width " + this.dialog.getWindow().getAttributes().width);
        try {
            fingerprintManager.authenticate(
                    useCrypto ? (new CryptoHelper()).createCryptoObject() : null,
                    cancellationSignal,
                    0,  /*flags*/
                    authCallback,
                    null); /*handler*/

        } catch ( final Exception ex) {
            FingerprintLog.log("Exception in authenticate... " + ex.getMessage(), 2);
            throw new FingerprintException("Error starting fingerprint authentication " + ex.getMessage());
        }

    }

    /**
     * Dialog.cancel dismisses the dialog, so the listener set in authenticate also sets state 1
     * and cancels the signal. The block below runs only when firstAttempt is false, and it also
     * clears the signal reference. A second call skips the dialog because the field is already
     * null.
     */
    public void cancel2() {
        if(dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        if(!firstAttempt) {
            state = 1;
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    /* set callback function */
    public final void setDelegate(final FingerprintLog.ResultCallback delegate) {
        this.delegate = delegate;
    }

    public boolean isEnrolled() {
        return this.hasEnrolled;
    }

    /**
     * Called from the constructor. The defaults assume hardware is present and nothing is
     * enrolled. A missing manager or undetected hardware sets hardwareAvailable to false and
     * returns before the enrolment check, so hasEnrolled stays false.
     */
    public final void init() {
        System.out.println(">>EzFingerprintManager::init enters...");

        //intiializing
        this.state = -1;
        hasEnrolled = false;
        this.hardwareAvailable = true;

        System.out.println(">>EzFingerprintManager::init OS ["+Build.VERSION.SDK_INT+"] detected...");

        /* get fingerprint manager*/
        this.fingerprintManager =  (FingerprintManager) appContext.getSystemService(Context.FINGERPRINT_SERVICE);

        /*check if hardware is being detected */
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            this.hardwareAvailable = false;
            return ;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return ;
        } else {
            hasEnrolled = true;
        }
    }

    /**
     * AUTHCALLBACK CLASS
     */

    public class AuthCallback extends  FingerprintManager.AuthenticationCallback {

        /**
         * A plain match reports 0 SUCCESS and sets state 0 when useCrypto is off or the result
         * carries no cipher, for example because createCryptoObject returned null. A failed
         * doFinal leaves state unchanged and reports 6.
         */
        @Override
        public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
            int retCode = 0;

            if (isUseCrypto(FingerprintAuth.this) &&  result.getCryptoObject() != null && result.getCryptoObject().getCipher() != null) {
                try {
                    // The key requires user authentication, so doFinal only works after the
                    // fingerprint unlocked it. The output is discarded. Only a successful doFinal
                    // sets state 0, and any failure reports code 6 as FAIL.
                    result.getCryptoObject().getCipher().doFinal("1.5.9.21".getBytes());
                    setState(FingerprintAuth.this, 0);
                } catch (final BadPaddingException ex) {
                    System.out.println("Failed to encrypt the data with the generated key." + ex.getMessage());
                    retCode = 6;
                } catch (final IllegalBlockSizeException ex) {
                    System.out.println("1. Failed to encrypt the data with the returned cipher." + ex.getMessage());
                    retCode = 6;
                } catch (final Exception ex) {
                    System.out.println("Failed to decrypt the data with the returned cipher." + ex.getMessage());
                    ex.printStackTrace();
                    retCode = 6;
                }
            } else {
                System.out.println("====== auth ok =========");
                setState(FingerprintAuth.this, 0);
            }
            getDelegate(FingerprintAuth.this).onResult(retCode, retCode == 0 ? "SUCCESS" : "FAIL");
        }

        /**
         * State -1 becomes 3 and reports -3 ERROR. State 1, set by dismissal or a failed match,
         * reports 1 FAIL. States 0 and 2 are kept and nothing is reported. For example, dismissing
         * the dialog and then getting an error gives onResult(1, "FAIL").
         */
        @Override
        public void onAuthenticationError(final int errorCode, final CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            setState(FingerprintAuth.this,
                    getState(FingerprintAuth.this) == -1 ? 3 : getState(FingerprintAuth.this));
            if (getState(FingerprintAuth.this) == 3) {
                getDelegate(FingerprintAuth.this).onResult(-3, "ERROR");
            } else if (getState(FingerprintAuth.this) == 1) {
                getDelegate(FingerprintAuth.this).onResult(1, "FAIL");
            }
        }

        /**
         * An unrecognised finger reports -1 and sets state 1. The platform keeps scanning, so this
         * can fire several times, and any later error reports 1 FAIL.
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            System.out.println("====== auth failed =========");
            setState(FingerprintAuth.this, 1);
            getDelegate(FingerprintAuth.this).onResult(-1, "FAIL");
        }

        /**
         * Passes the platform text after an "ERROR: " prefix with code 2. Because state becomes 2,
         * a later onAuthenticationError keeps it and reports nothing.
         */
        @Override
        public void onAuthenticationHelp(final int helpCode, final CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            setState(FingerprintAuth.this, 2);
            getDelegate(FingerprintAuth.this).onResult(2, "ERROR: " + helpString.toString());
        }
    }

    /**
     * Supplies the cipher for crypto-backed scans from an AES key kept in the Android keystore
     * under an alias prefixed with the app's package name.
     */
    public class CryptoHelper {
        public String KEY_ALIAS;
        public java.security.KeyStore keyStore = null;
        public ContextWrapper wrapper;

        /**
         * A failed keystore load is only printed, which leaves keyStore null for the later key
         * calls.
         */
        public CryptoHelper() {
            wrapper = new ContextWrapper(getAppContext());
            KEY_ALIAS = wrapper.getPackageName() + ".ezmcom.eztoken.sdk.android.fingerprint_auth_key";
            try {
                keyStore = java.security.KeyStore.getInstance("AndroidKeystore");
                keyStore.load(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null when createCipher gives no cipher or anything throws, and authenticate then
         * starts the scan without crypto.
         */
        public FingerprintManager.CryptoObject createCryptoObject() {

            FingerprintManager.CryptoObject crypto_object = null;

            try {
                // cipher initialized, has a usable key
                Cipher cipher = createCipher(true);
                if (cipher == null) return null;

                crypto_object = new FingerprintManager.CryptoObject(cipher);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return crypto_object;
        }


        /**
         * On InvalidKeyException, for example a key invalidated by a change in enrolled
         * fingerprints, the entry is deleted. If retry is true, the method runs once more with
         * retry false, and getOrCreateKey then generates a new key, so the recursion is at most
         * one level deep. Without a retry the result is null.
         */
        public Cipher createCipher(boolean retry) {
            Cipher cipher = null;
            Cipher ret = null;

            try {
                getOrCreateKey();
                cipher = Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);

                // Encrypt mode lets init choose a fresh IV, so no IV has to be stored for this
                // cipher.
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_ALIAS, null));
                ret = cipher;

            } catch (InvalidKeyException e) {
                e.printStackTrace();
                try {
                    // delete the key so we can continue
                    keyStore.deleteEntry(KEY_ALIAS);
                } catch (KeyStoreException e1) {
                    e1.printStackTrace();
                }
                // recreate key and init cipher
                if (retry)
                    return createCipher(false);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | UnrecoverableEntryException | KeyStoreException e) {
                e.printStackTrace();
                ret = cipher;
            }

            return ret;
        }

        /**
         * Returns the stored key for the alias or generates one. A new key works only with CBC and
         * PKCS7 and only after user authentication, which is why doFinal must follow a successful
         * scan. Any listed checked failure is printed and yields null.
         */
        public SecretKey getOrCreateKey() {
            KeyGenerator keyGenerator = null;
            SecretKey secretKey = null;
            try {
                // If Secretkey was previously created for that keyName, then grab and return it.
                if(keyStore.isKeyEntry(KEY_ALIAS)){
                    secretKey = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
                }
                else {
                    keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

                    keyGenerator.init(
                            new KeyGenParameterSpec.Builder(KEY_ALIAS,
                                    KeyProperties.PURPOSE_ENCRYPT |
                                            KeyProperties.PURPOSE_DECRYPT)
                                    .setUserAuthenticationRequired(true)
                                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                    .build());

                    secretKey = keyGenerator.generateKey();
                }

            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }

            return secretKey;
        }
    }
}
