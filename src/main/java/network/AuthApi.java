/*
 * Holds one APIInterface proxy, built from the shared RetrofitClient instance when the object is
 * constructed.
 */
package network;

import signup_signin.APIInterface;

/**
 * The account server calls, as the sign-up view model's repository holds them.
 */
public class AuthApi {
    private final APIInterface service;

    public AuthApi() {
        service = RetrofitClient.getClient().create(APIInterface.class);
    }
}
