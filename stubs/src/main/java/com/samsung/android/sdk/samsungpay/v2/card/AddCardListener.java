// Stand-in for the Samsung Pay SDK (a vendor download, on no registry).
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public interface AddCardListener {
    void onSuccess(int status, Card card);

    void onFail(int errorCode, Bundle errorData);

    void onProgress(int current, int total, Bundle bundle);
}
