/*
 * GoogleApi client for Wallet. It packs each request into a TaskApiCall with a method key and
 * returns the resulting Task, which the matching remote call hands to WalletService.
 */
package wallet;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;

public class WalletClient
        extends GoogleApi {
    /**
     * Package-private, so clients are obtained through Wallet.createClient.
     */
    WalletClient(Context context, Wallet.WalletOptions walletOptions) {
        super(context, Wallet.API, walletOptions, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Uses method key 23705 and declares no required feature.
     */
    public Task isReadyToPay(IsReadyToPayRequest isReadyToPayRequest) {
        return this.g(TaskApiCall.builder().setMethodKey(23705)
                .run(new IsReadyToPayCall(isReadyToPayRequest)).build());
    }

    /**
     * Requires PAYMENT_DYNAMIC_UPDATE at version 2, asks for missing features to be resolved
     * automatically, and uses method key 23707.
     */
    public Task loadPaymentData(PaymentDataRequest paymentDataRequest) {
        return this.i(TaskApiCall.builder()
                .run(new PaymentDataCall(paymentDataRequest))
                .setFeatures(WalletFeatures.PAYMENT_DYNAMIC_UPDATE)
                .setAutoResolveMissingFeatures(true)
                .setMethodKey(23707)
                .build());
    }
}
