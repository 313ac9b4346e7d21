/*
 * TaskQueue subclass that only fixes the superclass constructor flag to false.
 */
package app.scheduler;

import concurrency.TaskQueue;

public final class FallbackDispatcher extends TaskQueue {
    public FallbackDispatcher() {
        super(false);
    }
}
