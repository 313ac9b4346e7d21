/*
 * Holds an account id and session key that are fixed in the constructor; there are no getters, so
 * a serializer must read the fields directly.
 */
package api.model;

/**
 * Body of APIInterface.getWrappingKey, sent as JSON.
 */
public class WrappingKeyRequest {
    private String accountId;
    private String sessionKey;

    public WrappingKeyRequest(String accountId, String sessionKey) {
        this.accountId = accountId;
        this.sessionKey = sessionKey;
    }
}
