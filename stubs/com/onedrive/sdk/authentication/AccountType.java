// Stand-in for the OneDrive SDK (not served): kind of signed-in account.
package com.onedrive.sdk.authentication;

public enum AccountType {
    MicrosoftAccount,
    ActiveDirectory
}
