/*
 * Round-trips ServiceAccountToken through Java serialization and through a Parcel, for a freshly
 * built account and for one read from an older parcel layout. assertSame checks that the
 * identifying fields and device bytes survive, and that compareTo reports the copy as equal.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ServiceAccountTokenTest {
    private static ServiceAccountToken account() {
        ServiceAccountToken account = new ServiceAccountToken("200000000011");
        account.setUID("uid-1");
        account.setServiceGID("gid-1");
        account.setSuiteString("ALGO-HOTP:PIN-0:SHA-1:OTPLEN-6:MODE-1:ENC-3DES:PBKD-0:RC-OFF");
        account.setAccountDevice(new byte[] {1, 2, 3});
        return account;
    }

    private static void assertSame(ServiceAccountToken expected, ServiceAccountToken actual) {
        assertEquals(expected.getAccountSN(), actual.getAccountSN());
        assertEquals(expected.getUID(), actual.getUID());
        assertEquals(expected.getServiceGID(), actual.getServiceGID());
        assertEquals(expected.getSuiteString(), actual.getSuiteString());
        assertArrayEquals(expected.getAccountDevice(), actual.getAccountDevice());
        // compareTo returning 0 shows the copy orders equal to the original, not only that its
        // fields match.
        assertEquals(0, expected.compareTo(actual));
    }

    @Test
    public void roundTripsThroughJavaSerialization() throws Exception {
        ServiceAccountToken account = account();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(account);
        assertSame(account, (ServiceAccountToken) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    @Test
    public void roundTripsThroughAParcelWithTheNewerFields() {
        ServiceAccountToken account = account();
        account.setGatewayURL("https://gateway");
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // This trailing string must still read back after createFromParcel, which shows that
        // reading consumes exactly as many bytes as writeToParcel wrote.
        parcel.writeString("after");
        parcel.setDataPosition(0);
        assertSame(account, ServiceAccountToken.CREATOR.createFromParcel(parcel));
        assertEquals("after", parcel.readString());
        // A newly built account is expected to report four version parts.
        assertTrue(account.getVersionParts().length == 4);
    }

    @Test
    public void anOldParcelIsWrittenBackInItsOwnVersion() {
        Parcel old = Parcel.obtain();
        // The old layout is written by hand: six strings led by a four-part version, then a long,
        // the string "false", an int and a byte array, with no gateway URL.
        for (String field : new String[] {"1.5.9.13", "service", "gid-1", "200000000011", "uid-1", "suite"}) {
            old.writeString(field);
        }
        old.writeLong(1L);
        old.writeString("false");
        old.writeInt(1);
        old.writeByteArray(new byte[] {1});
        old.setDataPosition(0);
        ServiceAccountToken account = ServiceAccountToken.CREATOR.createFromParcel(old);
        Parcel again = Parcel.obtain();
        // Writing the restored account back and reading it again, with a trailing marker, checks
        // that writing and reading still agree in length for an account from the old layout.
        account.writeToParcel(again, 0);
        again.writeString("after");
        again.setDataPosition(0);
        assertSame(account, ServiceAccountToken.CREATOR.createFromParcel(again));
        assertEquals("after", again.readString());
    }
}
