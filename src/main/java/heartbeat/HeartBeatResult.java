/*
 * Abstract value made of a user-agent string and a list of used dates; create returns a
 * HeartBeatResultImpl, which refuses null for either value.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResult {

    public static HeartBeatResult create(String str, List list) {
        return new HeartBeatResultImpl(str, list);
    }

    public abstract List getUsedDates();

    public abstract String getUserAgent();
}
