/*
 * Exercises assorted Play services and Firebase helpers. Binder stubs are fed hand-built parcels,
 * Barcode is round-tripped through a Parcel, ExecutorCompletionListener is driven with finished
 * tasks, the encoder's field descriptors and message constants are read, ReadableMaps helpers are
 * given null and malformed input, and GoogleApiMethodImpl result delivery is run on a client whose
 * connection is a proxy.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.encoders.proto.Protobuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GmsFragmentsTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Each argument is written after an int 1, the marker AIDL-style code reads to mean a non-null
     * parcelable. The data is rewound to 0 so the stub reads it from the interface token. The
     * return value says whether the stub handled the code.
     */
    private static boolean transact(ParcelableStub stub, int code, String descriptor, android.os.Parcelable... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        for (android.os.Parcelable arg : args) {
            data.writeInt(1);
            arg.writeToParcel(data, 0);
        }
        data.setDataPosition(0);
        return stub.transact(code, data, reply, 0);
    }

    @Test
    public void binderStubsDispatchTheirCodesAndRefuseOthers() throws Exception {
        String signIn = "com.google.android.gms.signin.internal.ISignInCallbacks";
        SignInCallbacksStub callbacks = new SignInCallbacksStub() {
            @Override
            public void onSignInComplete(ParcelableCallback response) {
                calls.add("signInComplete");
            }
        };
        // Code 8 calls onSignInComplete, code 4 is accepted without reaching that override, and
        // code 5 is refused.
        assertTrue(transact(callbacks, 8, signIn, new ParcelableCallback()));
        assertTrue(transact(callbacks, 4, signIn, Status.RESULT_SUCCESS));
        assertFalse(transact(callbacks, 5, signIn));

        BundleReceiverStub receiver = new BundleReceiverStub() {
            @Override
            public void onBundleReceived(Bundle bundle) {
                calls.add("bundle " + bundle.getString("k"));
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Code 1 unparcels the bundle and passes it to onBundleReceived.
        assertTrue(transact(receiver, 1, "com.google.android.gms.measurement.api.internal.IBundleReceiver", bundle));

        RevocationServiceStub revocation = new RevocationServiceStub() {
            @Override
            public void signOut() {
                calls.add("signOut");
            }

            @Override
            public void revokeAccess() {
                calls.add("revokeAccess");
            }
        };
        String revoke = "com.google.android.gms.auth.api.signin.internal.IRevocationService";
        // Codes 1 and 2 map to signOut and revokeAccess in that order, and code 3 is refused; the
        // final list shows both calls happened.
        assertTrue(transact(revocation, 1, revoke) && transact(revocation, 2, revoke));
        assertFalse(transact(revocation, 3, revoke));
        assertEquals(List.of("signInComplete", "bundle v", "signOut", "revokeAccess"), calls);
    }

    @Test
    public void barcodeRoundTripsThroughAParcel() {
        // Format 256 with only email and url set; after the parcel is rewound and read back
        // through CREATOR, the other detail fields come back null.
        Barcode barcode = new Barcode(1, "raw", "shown", new byte[] {1, 2}, new Point[] {new Point(3, 4)}, 256,
                new BarcodeEmail(), null, null, null, new BarcodeUrl(), null, null, null, null);
        Parcel parcel = Parcel.obtain();
        barcode.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Barcode read = Barcode.CREATOR.createFromParcel(parcel);
        assertEquals("raw shown 256", read.rawValue + " " + read.displayValue + " " + read.format);
        assertArrayEquals(new byte[] {1, 2}, read.rawBytes);
        assertEquals(new Point(3, 4), read.cornerPoints[0]);
        assertTrue(read.email != null && read.url != null && read.phone == null);
    }

    @Test
    public void onlyFailuresReachTheFailureListenerOnItsExecutor() {
        List<Runnable> executor = new ArrayList<>();
        // The executor only collects runnables, so nothing reaches the failure listener until a
        // collected runnable is run.
        ExecutorCompletionListener listener = new ExecutorCompletionListener(executor::add, e -> calls.add(e.getMessage()));
        listener.onComplete(Tasks.forResult("ok"));
        listener.onComplete(Tasks.forCanceled());
        listener.onComplete(Tasks.forException(new IllegalStateException("failed")));
        // The successful task and the cancelled task post nothing; only the task that failed posts
        // one runnable.
        assertEquals(1, executor.size());
        assertTrue(calls.isEmpty());
        executor.get(0).run();
        assertEquals(List.of("failed"), calls);
    }

    @Test
    public void detectorEventFieldsHaveDistinctTags() {
        // The four fields carry tags 1 to 4, and each descriptor's name matches its field.
        assertEquals("errorCode 1", DetectorEventEncoder.errorCodeDescriptor.getName() + " " + DetectorEventEncoder.errorCodeDescriptor.getProperty(Protobuf.class).tag());
        assertEquals(2, DetectorEventEncoder.isColdCallDescriptor.getProperty(Protobuf.class).tag());
        assertEquals(3, DetectorEventEncoder.imageInfoDescriptor.getProperty(Protobuf.class).tag());
        assertEquals("detectorOptions 4", DetectorEventEncoder.detectorOptionsDescriptor.getName() + " " + DetectorEventEncoder.detectorOptionsDescriptor.getProperty(Protobuf.class).tag());
        // Encoding null fails with a NullPointerException instead of writing an empty message.
        assertThrows(NullPointerException.class, () -> DetectorEventEncoder.INSTANCE.encode(null, null));
        assertEquals("Failed to write in-app message display content to parcel!", ParcelWriteErrorMessage.INSTANCE.invoke());
        assertEquals("Failed to restore message display content", RestoreErrorMessage.INSTANCE.invoke());
    }

    @Test
    public void readableMapsReadNullSafely() {
        Map<String, Object> values = new HashMap<>();
        values.put("n", 3);
        values.put("s", "text");
        values.put("none", null);
        ReadableMap map = Arguments.makeNativeMap(values);
        // A key whose value is null gives the default, a null map gives null, and a missing key
        // gives the caller's fallback.
        assertEquals(3, ReadableMaps.getInt(map, "n", -1));
        assertEquals(-1, ReadableMaps.getInt(map, "none", -1));
        assertEquals("text", ReadableMaps.getString(map, "s"));
        assertNull(ReadableMaps.getString(null, "s"));
        assertEquals("fallback", ReadableMaps.getStringOr(map, "missing", "fallback"));
        assertEquals(5, ReadableMaps.parseIntOr("+5", 0));
        // A leading plus sign parses, but a leading space makes the parse fall back to the
        // default.
        assertEquals(0, ReadableMaps.parseIntOr(" 5", 0));
    }

    /**
     * doExecute does nothing, and a failure result is the Status itself, so a failed call delivers
     * exactly the Status passed to setFailedResult. Each delivered result is added to results.
     */
    private static GoogleApiMethodImpl apiMethod(GoogleApiClient client, List<Result> results) {
        GoogleApiMethodImpl method = new GoogleApiMethodImpl(client) {
            @Override
            protected void doExecute(Api.AnyClient anyClient) {
            }

            @Override
            protected Result createFailedResult(Status status) {
                return status;
            }
        };
        method.setResultCallback(results::add);
        return method;
    }

    @Test
    public void apiMethodsHandTheirOneResultToTheCallback() {
        // Every Api.Client method answers false, 0 or null by return type, so the client can be
        // built without a real connection.
        Api.Client connection = (Api.Client) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Api.Client.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null);
        Api<Api.ApiOptions.NoOptions> api = new Api<>("Test.API", new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            @Override
            public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                          GoogleApiClient.ConnectionCallbacks connected, GoogleApiClient.OnConnectionFailedListener failed) {
                return connection;
            }
        }, new Api.ClientKey<>());
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(api).build();
        List<Result> results = new ArrayList<>();
        GoogleApiMethodImpl done = apiMethod(client, results);
        done.setResult(Status.RESULT_SUCCESS);
        // A method takes only one result, and a second setResult throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> done.setResult(Status.RESULT_CANCELED));
        apiMethod(client, results).setFailedResult(Status.RESULT_INTERNAL_ERROR);
        // Results are checked only after the main looper is idled, and both the success and the
        // failure Status have arrived by then, in order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Status.RESULT_SUCCESS, Status.RESULT_INTERNAL_ERROR), results);
    }
}
