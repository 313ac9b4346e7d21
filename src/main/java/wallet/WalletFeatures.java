/*
 * Named Feature constants, each with a version number. WalletClient requires
 * PAYMENT_DYNAMIC_UPDATE at version 2 for loadPaymentData.
 */
package wallet;

import com.google.android.gms.common.Feature;

public abstract class WalletFeatures {
    public static final Feature WALLET = new Feature("wallet", 1L);
    public static final Feature BIOMETRIC_AUTH_KEYS = new Feature("wallet_biometric_auth_keys", 1L);
    public static final Feature PAYMENT_DYNAMIC_UPDATE = new Feature("wallet_payment_dynamic_update", 2L);
    public static final Feature BUYFLOW_INITIALIZE = new Feature("wallet_1p_initialize_buyflow", 1L);
    public static final Feature WARM_UP_UI = new Feature("wallet_warm_up_ui_process", 1L);
    public static final Feature GET_SETUP_WIZARD_INTENT = new Feature("wallet_get_setup_wizard_intent", 2L);
    /**
     * Lists all six constants, so a new Feature must also be added here to be included.
     */
    public static final Feature[] ALL_FEATURES = new Feature[]{WALLET, BIOMETRIC_AUTH_KEYS, PAYMENT_DYNAMIC_UPDATE, BUYFLOW_INITIALIZE, WARM_UP_UI, GET_SETUP_WIZARD_INTENT};
}
