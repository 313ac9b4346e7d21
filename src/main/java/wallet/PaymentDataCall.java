/*
 * Remote call that, once the client is connected, forwards a PaymentDataRequest to
 * WalletService.loadPaymentData together with the TaskCompletionSource behind the caller's Task.
 */
package wallet;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wallet.PaymentDataRequest;

import walletimpl.WalletService;

public final class PaymentDataCall
        implements RemoteCall {
    public final PaymentDataRequest request;

    public PaymentDataCall(PaymentDataRequest paymentDataRequest) {
        this.request = paymentDataRequest;
    }

    @Override
    public final void accept(Object object, Object object2) {
        PaymentDataRequest paymentDataRequest = this.request;
        ((WalletService) object).loadPaymentData(paymentDataRequest, (TaskCompletionSource) object2);
    }
}
