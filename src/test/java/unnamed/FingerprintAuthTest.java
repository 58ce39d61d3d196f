/*
 * Exercises FingerprintAuth against Robolectric's shadow fingerprint manager. Setup sets hardware
 * as present with one enrolled print, resets the cached FingerprintAuth, and makes an
 * activity-backed dialog. The delegate records each reported result as "code message", so tests
 * compare the exact order of outcomes. Scans are faked through the shadow, and the crypto check is
 * reached by calling AuthCallback directly with a hand-made result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Every result passed to the delegate is appended to results as the code followed by the
     * message.
     */
    private final FingerprintLog.ResultCallback delegate = new FingerprintLog.ResultCallback(RuntimeEnvironment.getApplication()) {
        @Override
        public void onResult(int code, String message) {
            results.add(code + " " + message);
        }
    };
    private ShadowFingerprintManager scanner;
    private Dialog dialog;

    @Before
    public void enrolledDevice() {
        scanner = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        scanner.setIsHardwareDetected(true);
        scanner.setDefaultFingerprints(1);
        // The reset comes before getInstance so the instance is built against the shadow state
        // just set.
        FingerprintAuth.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new Dialog(activity);
    }

    @Test
    public void showsTheDialogAndReportsEachScan() throws Exception {
        FingerprintAuth auth = FingerprintAuth.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(auth.isHardwareAvailable());
        assertTrue(auth.isEnrolled());
        // Authenticating shows the dialog, and each scan after that, failed or successful, is
        // reported to the delegate in order.
        auth.authenticate(delegate, dialog, null);
        assertTrue(dialog.isShowing());
        scanner.authenticationFails();
        scanner.authenticationSucceeds();
        assertEquals(List.of("-1 FAIL", "0 SUCCESS"), results);
        dialog.dismiss();
        ReactHost.idle();
        // Dismissing the dialog and idling moves the instance to state 1.
        assertEquals(1, FingerprintAuth.getState(auth));
    }

    @Test
    public void refusesWithoutDelegateOrDialogAndSeesMissingEnrolment() {
        FingerprintAuth auth = FingerprintAuth.getInstance(RuntimeEnvironment.getApplication());
        // Authenticating without a delegate or without a dialog throws FingerprintException.
        assertThrows(FingerprintException.class, () -> auth.authenticate(null, dialog, null));
        assertThrows(FingerprintException.class, () -> auth.authenticate(delegate, null, null));
        // With no prints enrolled and the cached instance reset, a new instance reports that
        // nothing is enrolled.
        scanner.setDefaultFingerprints(0);
        FingerprintAuth.reset();
        assertFalse(FingerprintAuth.getInstance(RuntimeEnvironment.getApplication()).isEnrolled());
        // A device without the fingerprint service has no hardware.
        FingerprintAuth.reset();
        // The wrapper answers null for the fingerprint service only, so the instance sees no
        // scanner and reports no hardware.
        assertFalse(FingerprintAuth.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return Context.FINGERPRINT_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        }).isHardwareAvailable());
    }

    @Test
    public void aCryptoCheckThatFailsAfterTheScanIsAFail() throws Exception {
        FingerprintAuth auth = FingerprintAuth.getInstance(RuntimeEnvironment.getApplication());
        // With crypto on, a successful scan whose cipher was never initialised still reaches the
        // delegate as "6 FAIL", not as a success.
        auth.setUseCrypto(true);
        auth.setDelegate(delegate);
        Cipher uninitialised = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AuthCallback is an inner class, so it is made through the auth instance and reports to
        // that instance's delegate.
        auth.new AuthCallback().onAuthenticationSucceeded(
                new FingerprintManager.AuthenticationResult(new FingerprintManager.CryptoObject(uninitialised), null, 0, true));
        assertEquals(List.of("6 FAIL"), results);
    }
}
