/*
 * Remote call that, once the client is connected, forwards an IsReadyToPayRequest to WalletService
 * together with the TaskCompletionSource that backs the caller's Task.
 */
package wallet;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wallet.IsReadyToPayRequest;

import walletimpl.WalletService;

public final class IsReadyToPayCall
        implements RemoteCall {
    public final IsReadyToPayRequest request;

    public IsReadyToPayCall(IsReadyToPayRequest isReadyToPayRequest) {
        this.request = isReadyToPayRequest;
    }

    @Override
    public final void accept(Object object, Object object2) {
        IsReadyToPayRequest isReadyToPayRequest = this.request;
        ((WalletService) object).isReadyToPay(isReadyToPayRequest, (TaskCompletionSource) object2);
    }
}
