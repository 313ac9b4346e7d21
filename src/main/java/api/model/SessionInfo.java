/*
 * Abstract view of a session that exposes only its account id and session key.
 */
package api.model;

public abstract class SessionInfo {
    public abstract String getAccountId();
    public abstract String getSessionKey();
}
