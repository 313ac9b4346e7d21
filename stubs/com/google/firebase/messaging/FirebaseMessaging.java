// Stand-in for Firebase Cloud Messaging (an outside push service that cannot be had here):
// the one call the app makes, subscribeToTopic, remembers the topic and completes at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        // Already complete, where Firebase's task waits for its servers.
        return Tasks.forResult(null);
    }
}
