/*
 * Entry point for Wallet. It defines the Api descriptor made from a client key and a
 * WalletClientBuilder, shared API-level singletons, and WalletOptions with its builder.
 * createClient wraps a context and options in a WalletClient. When the framework connects,
 * WalletClientBuilder reads environment, theme and sandbox from those options to construct the
 * WalletService.
 */
package wallet;

import android.accounts.Account;
import android.content.Context;

import walletimpl.WalletInternalApi;
import walletimpl.WalletObjectsImpl;
import walletimpl.WalletPaymentsClient;
import walletimpl.WalletService;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.wallet.wobs.WalletObjects;

import java.util.Locale;

import common.Objects2;

public abstract class Wallet {
    /**
     * The key ties this API to the WalletService type that the builder returns.
     */
    private static final Api.ClientKey<WalletService> clientKey = new Api.ClientKey();
    private static final Api.AbstractClientBuilder<WalletService, WalletOptions> clientBuilder = new WalletClientBuilder();
    public static final Api<WalletOptions> API = new Api("Wallet.API", clientBuilder, clientKey);
    public static final WalletPaymentsClient payments = new WalletPaymentsClient();
    public static final WalletObjects walletObjects = new WalletObjectsImpl();
    public static final WalletInternalApi walletInternal = new WalletInternalApi();

    /**
     * Each call returns a new client, and nothing is cached.
     */
    public static WalletClient createClient(Context context, WalletOptions walletOptions) {
        return new WalletClient(context, walletOptions);
    }

    /**
     * Immutable options. Equality and hashCode both cover environment, theme, account and sandbox,
     * so two option sets with the same values are interchangeable as keys.
     */
    public static final class WalletOptions
            implements Api.ApiOptions.HasAccountOptions {
        public final Account account;
        public final int environment;
        final boolean sandbox;
        public final int theme;

        private WalletOptions(WalletOptionsBuilder walletOptionsBuilder) {
            this.environment = walletOptionsBuilder.environment;
            this.theme = walletOptionsBuilder.theme;
            this.sandbox = walletOptionsBuilder.sandbox;
            // account is always null here, and getAccount returns null regardless.
            this.account = null;
        }

        @Override
        public Account getAccount() {
            return null;
        }

        public boolean equals(Object object) {
            if (object instanceof WalletOptions) {
                WalletOptions walletOptions = (WalletOptions) object;
                if (Objects2.equal(this.environment, walletOptions.environment)
                        && Objects2.equal(this.theme, walletOptions.theme)
                        && Objects2.equal(this.account, walletOptions.account)
                        && Objects2.equal(this.sandbox, walletOptions.sandbox)) {
                    return true;
                }
                return false;
            }
            return false;
        }

        public int hashCode() {
            return Objects2.hash(this.environment, this.theme, this.account, this.sandbox);
        }

        /**
         * WalletClientBuilder uses this when no options were given. The argument is ignored, and
         * the builder defaults apply: environment 3, theme 1 and sandbox true.
         */
        WalletOptions(WalletClientBuilder walletClientBuilder) {
            this(new WalletOptionsBuilder());
        }

        public static final class WalletOptionsBuilder {
            private int environment = 3;
            private int theme = 1;
            private boolean sandbox = true;

            /**
             * Each call makes a new options object from the current values. This builder has no
             * setter for theme or sandbox, so they always keep their defaults.
             */
            public WalletOptions build() {
                return new WalletOptions(this);
            }

            /**
             * Only 0, 1, 2, 3 and 23 are accepted, and all of those cases fall through to the
             * assignment. For example, 5 throws IllegalArgumentException with the message "Invalid
             * environment value 5" and leaves the builder unchanged.
             */
            public WalletOptionsBuilder setEnvironment(int n10) {
                switch (n10) {
                    default: {
                        throw new IllegalArgumentException(String.format(Locale.US, "Invalid environment value %d", n10));
                    }
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 23:
                }
                this.environment = n10;
                return this;
            }
        }

    }

}
