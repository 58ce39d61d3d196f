/*
 * Holds one account token's identity, device bytes and flags, and moves it between processes as a
 * Parcelable or through Java serialization. The Parcel constructor and writeToParcel share one
 * field order. The version string goes first so the reader can tell whether the trailing gateway,
 * offline, OATH, security-type and biometric fields follow. Tokens sort by creation time through
 * compareTo.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ServiceAccountToken implements Parcelable, Serializable, Comparable {
    /**
     * Rebuilds tokens through the Parcel constructor, so everything writeToParcel writes must be
     * read back there in the same order.
     */
    public static final Parcelable.Creator<ServiceAccountToken> CREATOR = new Parcelable.Creator<ServiceAccountToken>() {
        @Override // android.os.Parcelable.Creator
        public ServiceAccountToken createFromParcel(Parcel in) {
            return new ServiceAccountToken(in);
        }

        @Override // android.os.Parcelable.Creator
        public ServiceAccountToken[] newArray(int size) {
            return new ServiceAccountToken[size];
        }
    };
    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * tokens fail to deserialize.
     */
    private static final long serialVersionUID = -8477303303612347921L;
    private String accountSN;
    private String biometricHash;
    private byte[] accountDevice;
    private String serviceGID;
    private String serviceName;
    private String suiteString;
    private String uID;
    private boolean isEventBased;
    private long timeCreated;
    /**
     * Length of accountDevice, or -1 until setAccountDevice or the Parcel constructor sets it.
     */
    private int byteLength;
    private String version;
    private String gatewayURL;
    private boolean isOfflineToken;
    private boolean isOATHToken;
    private int securityType;

    public final int[] getVersionParts() {
        String[] split = version.split("\\.");
        int[] parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i]);
        }
        return parts;
    }

    @Override
    public int compareTo(Object o2) {
        return compareCreationTime((ServiceAccountToken) o2);
    }

    /**
     * Returns 1, -1 or 0 by comparing timeCreated directly rather than subtracting, so the result
     * cannot overflow an int.
     */
    public int compareCreationTime(ServiceAccountToken another) {
        if (timeCreated == another.timeCreated) {
            return 0;
        }
        return timeCreated > another.timeCreated ? 1 : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountSN() {
        return accountSN;
    }

    public byte[] getAccountDevice() {
        return accountDevice;
    }

    public String getServiceGID() {
        return serviceGID;
    }

    public String getSuiteString() {
        return suiteString;
    }

    public String getUID() {
        return uID;
    }

    public void setSecurityType(int p_securityType) {
        securityType = p_securityType;
    }

    public ServiceAccountToken(String szSASN) {
        serviceName = null;
        serviceGID = null;
        uID = null;
        suiteString = null;
        timeCreated = System.currentTimeMillis();
        version = "1.5.9.21";
        accountDevice = null;
        byteLength = -1;
        accountSN = szSASN;
        isEventBased = false;
        securityType = 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans travel as "true"/"false" strings
     * and are parsed back with Boolean.valueOf.
     */
    public ServiceAccountToken(Parcel in) {
        version = in.readString();
        serviceName = in.readString();
        serviceGID = in.readString();
        accountSN = in.readString();
        uID = in.readString();
        suiteString = in.readString();
        timeCreated = in.readLong();
        isEventBased = Boolean.valueOf(in.readString());
        byteLength = in.readInt();
        // The array is sized from the length written just before the bytes, which readByteArray
        // needs to match.
        accountDevice = new byte[byteLength];
        in.readByteArray(accountDevice);
        int[] ver = getVersionParts();
        int major = ver[0];
        // Parcels written by versions up to 1.5.9.13 carry no further fields
        if (major <= 1 && (major < 1 || ver[1] <= 5) && (major < 1 || ver[1] < 5 || ver[2] <= 9)
                && (major < 1 || ver[1] < 5 || ver[2] < 9 || ver[3] <= 13)) {
            return;
        }
        gatewayURL = in.readString();
        isOfflineToken = Boolean.valueOf(in.readString());
        isOATHToken = Boolean.valueOf(in.readString());
        securityType = in.readInt();
        biometricHash = in.readString();
    }

    public void setAccountDevice(byte[] p_accountDevice) {
        accountDevice = p_accountDevice;
        // Keeps byteLength equal to the array's length.
        byteLength = accountDevice.length;
    }

    public void setGatewayURL(String p_gatewayURL) {
        gatewayURL = p_gatewayURL;
    }

    public void setOfflineToken(boolean isOfflineTokenFlag) {
        isOfflineToken = isOfflineTokenFlag;
    }
    
    /**
     * Same effect as setOfflineToken.
     */
    public void setOfflineTokenFlag(boolean isOfflineTokenFlag) {
        isOfflineToken = isOfflineTokenFlag;
    }

    public void setServiceGID(String szServiceGID) {
        serviceGID = szServiceGID;
    }

    public void setServiceName(String szServiceName) {
        serviceName = szServiceName;
    }

    public void setSuiteString(String szSuite) {
        suiteString = szSuite;
    }

    public void setUID(String uid) {
        uID = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first because the Parcel constructor reads it before anything else to decide
        // whether to read the trailing fields.
        dest.writeString(this.version);
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceGID);
        dest.writeString(this.accountSN);
        dest.writeString(this.uID);
        dest.writeString(this.suiteString);
        dest.writeLong(this.timeCreated);
        dest.writeString(String.valueOf(this.isEventBased));
        // The length goes before the bytes so the reader can allocate a matching array.
        dest.writeInt(this.accountDevice.length);
        dest.writeByteArray(this.accountDevice);
        // Same cutoff as in the Parcel constructor; both must agree or the reader would miss or
        // overrun the trailing fields.
        int[] ver = getVersionParts();
        int major = ver[0];
        // Tokens of versions up to 1.5.9.13 write no further fields
        if (major <= 1 && (major < 1 || ver[1] <= 5) && (major < 1 || ver[1] < 5 || ver[2] <= 9)
                && (major < 1 || ver[1] < 5 || ver[2] < 9 || ver[3] <= 13)) {
            return;
        }
        dest.writeString(this.gatewayURL);
        dest.writeString(String.valueOf(this.isOfflineToken));
        dest.writeString(String.valueOf(this.isOATHToken));
        dest.writeInt(this.securityType);
        dest.writeString(this.biometricHash);
    }
}
