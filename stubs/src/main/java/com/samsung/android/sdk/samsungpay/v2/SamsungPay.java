// Stand-in for the Samsung Pay SDK (a vendor download, on no registry). The wallet is a device
// service: this one is a plain in-memory wallet, ready, with an id for the device and for its user,
// made once in this process.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

public class SamsungPay {
    private static final String WALLET_USER_ID = UUID.randomUUID().toString();
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private final PartnerInfo partnerInfo;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void getSamsungPayStatus(StatusListener listener) {
        answer(listener, SpaySdk.SPAY_READY, new Bundle());
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        Bundle info = new Bundle();
        for (String key : keys) {
            if (key.equals("walletUserId")) {
                info.putString(key, WALLET_USER_ID);
            } else if (key.equals("deviceId")) {
                info.putString(key, DEVICE_ID);
            }
        }
        answer(listener, SpaySdk.ERROR_NONE, info);
    }

    /** Answers on the main thread, as the wallet service does, or fails the partner check. */
    private void answer(StatusListener listener, int status, Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (partnerInfo.isValid()) {
                listener.onSuccess(status, bundle);
            } else {
                listener.onFail(SpaySdk.ERROR_PARTNER_INVALID, failure(SpaySdk.ERROR_PARTNER_INVALID));
            }
        });
    }

    /** The error data of a failure: its reason. */
    public static Bundle failure(int reason) {
        Bundle errorData = new Bundle();
        errorData.putInt("errorReason", reason);
        return errorData;
    }
}
