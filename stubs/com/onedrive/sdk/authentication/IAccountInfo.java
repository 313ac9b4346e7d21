// Stand-in for the OneDrive SDK (not served): the signed-in account, with the members the app calls.
package com.onedrive.sdk.authentication;

public interface IAccountInfo {

    String getAccessToken();

    AccountType getAccountType();

    boolean isExpired();

    String getServiceRoot();
}
