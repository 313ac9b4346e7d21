/*
 * Passes an empty anonymous HeartBeatConsumer, together with the HeartBeatConsumer class, to
 * Component.l and returns the component it builds.
 */
package heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

public abstract class HeartBeatComponent {
    public static Component createHeartBeatComponent() {
        return Component.l(new HeartBeatConsumer() {}, HeartBeatConsumer.class);
    }
}
