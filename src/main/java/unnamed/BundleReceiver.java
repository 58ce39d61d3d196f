/*
 * A callback that is handed a Bundle through onBundleReceived.
 */
package unnamed;

import android.os.Bundle;

public interface BundleReceiver {
    void onBundleReceived(Bundle bundle);
}
