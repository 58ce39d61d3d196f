// Stand-in for the Samsung Pay SDK (a vendor download, on no registry): the cards of the in-memory
// wallet of the device (of the application, here). Provisioning adds a card built from the provisioning data: credit or debit cards of the
// Visa ("VI") or Mastercard ("MC") token services; the card number's last four digits are the
// payload's, the device card number is new.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class CardManager {
    private static final Map<Context, List<Card>> WALLETS = new WeakHashMap<>();

    private final PartnerInfo partnerInfo;
    private final List<Card> cards;

    public CardManager(Context context, PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
        synchronized (WALLETS) {
            cards = WALLETS.computeIfAbsent(context.getApplicationContext(), key -> new ArrayList<>());
        }
    }

    public void addCard(AddCardInfo info, AddCardListener listener) {
        String payload = info.cardDetail.getString("provisionPayload", "");
        boolean known = (info.cardType.equals("CREDIT") || info.cardType.equals("DEBIT"))
                && (info.tokenizationProvider.equals("VI") || info.tokenizationProvider.equals("MC")) && payload.length() >= 4;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!partnerInfo.isValid()) {
                listener.onFail(SpaySdk.ERROR_PARTNER_INVALID, SamsungPay.failure(SpaySdk.ERROR_PARTNER_INVALID));
            } else if (!known) {
                listener.onFail(SpaySdk.ERROR_INVALID_CARD, SamsungPay.failure(SpaySdk.ERROR_INVALID_CARD));
            } else {
                Bundle cardInfo = new Bundle();
                cardInfo.putString("last4Fpan", payload.substring(payload.length() - 4));
                cardInfo.putString("last4Dpan", String.format("%04d", new SecureRandom().nextInt(10000)));
                cardInfo.putString("cardType", info.cardType);
                cardInfo.putString("issuerName", info.tokenizationProvider);
                Card card = new Card(UUID.randomUUID().toString(), "ACTIVE", cardInfo);
                cards.add(card);
                listener.onProgress(1, 1, cardInfo);
                listener.onSuccess(SpaySdk.ERROR_NONE, card);
            }
        });
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!partnerInfo.isValid()) {
                listener.onFail(SpaySdk.ERROR_PARTNER_INVALID, SamsungPay.failure(SpaySdk.ERROR_PARTNER_INVALID));
                return;
            }
            listener.onSuccess(new ArrayList<>(cards));
        });
    }
}
