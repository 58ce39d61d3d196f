// Stand-in for Google's tap-and-pay client library (on no registry that this build reaches). The
// wallet is a device service: this one is a plain in-memory wallet of the device (of the
// application, here), with an id, the device's hardware id and its tokens. Push tokenization opens
// the wallet's screen (TapAndPayWalletActivity) for a result, as the wallet app does.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapAndPayClient {
    private static final Map<Context, Wallet> WALLETS = new WeakHashMap<>();

    static final class Wallet {
        final String walletId = UUID.randomUUID().toString();
        final String hardwareId = UUID.randomUUID().toString();
        final List<TokenInfo> tokens = new CopyOnWriteArrayList<>();
    }

    private final Activity activity;

    TapAndPayClient(Activity activity) {
        this.activity = activity;
    }

    static Wallet wallet(Context context) {
        synchronized (WALLETS) {
            return WALLETS.computeIfAbsent(context.getApplicationContext(), key -> new Wallet());
        }
    }

    public Task<String> getActiveWalletId() {
        return Tasks.forResult(wallet(activity).walletId);
    }

    public Task<String> getStableHardwareId() {
        return Tasks.forResult(wallet(activity).hardwareId);
    }

    public Task<String> getEnvironment() {
        return Tasks.forResult("PROD");
    }

    public Task<List<TokenInfo>> listTokens() {
        return Tasks.forResult(new ArrayList<>(wallet(activity).tokens));
    }

    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TapAndPayWalletActivity.class).putExtras(request.extras), requestCode);
    }
}
