/*
 * Process-wide concurrent map of sessions, keyed by the account id joined to the session key.
 */
package api.model;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class SessionRegistry {

    private static final ConcurrentMap<String, SessionInfo> sessions = new ConcurrentHashMap<>();

    /**
     * The join is plain concatenation, so "ab"+"c" and "a"+"bc" both give the key "abc".
     */
    private static String buildKey(String accountId, String sessionKey) {
        return accountId + sessionKey;
    }

    /**
     * Returns null when nothing is stored under the combined key.
     */
    public static SessionInfo getSession(String accountId, String sessionKey) {
        String key = buildKey(accountId, sessionKey);
        return sessions.get(key);
    }
}
