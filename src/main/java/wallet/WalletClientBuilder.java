/*
 * Builds the WalletService behind the Wallet API by unpacking WalletOptions into the environment,
 * theme and sandbox values that the service constructor takes.
 */
package wallet;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import walletimpl.WalletService;

import common.ClientSettings;

final class WalletClientBuilder
        extends Api.AbstractClientBuilder {
    WalletClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // object holds the options the client was created with, and any type other than
        // WalletOptions throws ClassCastException.
        Wallet.WalletOptions walletOptions = (Wallet.WalletOptions) object;
        // Null options fall back to the defaults: environment 3, theme 1 and sandbox true.
        if (walletOptions == null) {
            walletOptions = new Wallet.WalletOptions(null);
        }
        return new WalletService(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener, walletOptions.environment, walletOptions.theme, walletOptions.sandbox);
    }
}
