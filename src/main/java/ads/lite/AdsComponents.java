/*
 * Holds one process-wide instance that owns a cq, a dq and an iq. Each is created once in the
 * constructor and handed out by a static getter, so every caller shares the same three objects.
 */
package ads.lite;

import com.google.android.gms.internal.ads.cq;
import com.google.android.gms.internal.ads.dq;
import com.google.android.gms.internal.ads.iq;

public final class AdsComponents {
    /**
     * Created when the class initialises. The getters read only this instance, so another instance
     * built through the protected constructor is never returned by them.
     */
    private static final AdsComponents INSTANCE = new AdsComponents();
    private final iq cache;
    private final cq registry;
    private final dq tracker;

    protected AdsComponents() {
        cq cqVar = new cq();
        dq dqVar = new dq();
        iq iqVar = new iq();
        this.registry = cqVar;
        this.tracker = dqVar;
        this.cache = iqVar;
    }

    public static cq getRegistry() {
        return INSTANCE.registry;
    }

    public static dq getTracker() {
        return INSTANCE.tracker;
    }

    public static iq getCache() {
        return INSTANCE.cache;
    }
}
