/*
 * Package-private fields that DecryptUserAccountDetails fills from the JSON record sealed by
 * AccountVault.createAccount, under the same key names. Every value stays a string,
 * numberOfDevices included: the vault writes it with String.valueOf and reads it back with "0" as
 * the default. At status 1 every string field is null, because the method fills them only after
 * the record opens and parses.
 */
package com.valmetec.fl10encryption.encryption;

/**
 * Result of SecureAccount.DecryptUserAccountDetails: the account details stored on this device.
 */
public class SecureAccountDecryptUserAccountDetailsResult {
    int statusCode;
    String subscription;
    String platform;
    String passwordSalt;
    String defaultCloud;
    String numberOfDevices;
    String cardExpiryDate;
    String cardLastFourDigits;
    String purchaseDate;
    String expiryDate;
    String activationKey;

    public int getStatusCode() {
        return statusCode;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public String getDefaultCloud() {
        return defaultCloud;
    }

    public String getNumberOfDevices() {
        return numberOfDevices;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getCardLastFourDigits() {
        return cardLastFourDigits;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getActivationKey() {
        return activationKey;
    }

}
