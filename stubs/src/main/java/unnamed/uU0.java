// Stand-in for androidx security-crypto's MasterKeys (it needs the Android keystore, which Robolectric lacks),
// under the name the code uses: c gives the alias of the master key for a key spec (a, AES-256 GCM).
package unnamed;

public final class uU0 {
    public static final String a = "AES256_GCM";

    private uU0() {
    }

    public static String c(String keySpec) {
        return "master_key_" + keySpec;
    }
}
