/*
 * Wraps an AuthApi supplied by the caller; the constructor is private, so instances come only from
 * create.
 */
package network;

/**
 * Repository of the sign-up view model over AuthApi.
 */
public class AuthRepository {
    private final AuthApi api;

    private AuthRepository(AuthApi api) {
        this.api = api;
    }

    public static AuthRepository create(AuthApi api) {
        return new AuthRepository(api);
    }
}
