/*
 * Stores the user agent and the used-dates list behind HeartBeatResult, refusing null for either
 * in the constructor. equals, hashCode and toString are all derived from those two fields alone.
 */
package heartbeat;

import java.util.List;

final class HeartBeatResultImpl extends HeartBeatResult {

    private final String userAgent;
    private final List usedDates;

    HeartBeatResultImpl(String str, List list) {
        // Both null checks run before the object is usable, so a built instance never holds null
        // and the methods below need no null guards.
        if (str == null) {
            throw new NullPointerException("Null userAgent");
        }
        this.userAgent = str;
        if (list == null) {
            throw new NullPointerException("Null usedDates");
        }
        this.usedDates = list;
    }

    @Override
    public List getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        // Any HeartBeatResult subtype can compare equal, because the other side is read through
        // its getters rather than its fields.
        if (!(obj instanceof HeartBeatResult)) {
            return false;
        }
        HeartBeatResult heartBeatResult = (HeartBeatResult) obj;
        // Both parts must match; the list comparison uses List.equals, so the same dates in a
        // different order compare unequal.
        if (!(this.userAgent.equals(heartBeatResult.getUserAgent()) && this.usedDates.equals(heartBeatResult.getUsedDates()))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // With h the user agent's hash, the result is ((h ^ 1000003) * 1000003) ^ the list's hash;
        // it uses the same two fields as equals, so equal objects hash alike.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
