// Stand-in for the OneDrive SDK (not served): the signed-in account, with the shrunk member names the app calls:
// a() access token, b() account type, c() is expired, d() user id.
package com.onedrive.sdk.authentication;

public interface IAccountInfo {

    String a();

    AccountType b();

    boolean c();

    String d();
}
