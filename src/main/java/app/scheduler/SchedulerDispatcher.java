/*
 * Base dispatcher that owns one CoreScheduler, built from the pool sizes, keep-alive time and name
 * given to its constructor. c0 and e0 forward runnables through the scheduler's defaults helper,
 * passing a null context and a flag of false or true. dispatchTask instead passes a caller-chosen
 * TaskContext straight to submit.
 */
package app.scheduler;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.p_2;
import kotlinx.coroutines.scheduling.TaskContext;

public abstract class SchedulerDispatcher extends p_2 {
    private final int corePoolSize;
    private final long idleWorkerKeepAliveNs;
    private final int maxPoolSize;
    private final String schedulerName;
    /**
     * Assigned once, in the constructor, and never null after construction, because every dispatch
     * path dereferences it.
     */
    private CoreScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        // Must stay after the four assignments above, since createScheduler reads those fields;
        // moved earlier, it would see zeros and null.
        this.scheduler = createScheduler();
    }

    private final CoreScheduler createScheduler() {
        return new CoreScheduler(this.corePoolSize, this.maxPoolSize, this.idleWorkerKeepAliveNs, this.schedulerName);
    }

    @Override
    public void c0(CoroutineContext coroutineContext, Runnable runnable) {
        CoreScheduler.dispatchWithDefaults$default(this.scheduler, runnable, null, false, 6, null);
    }

    @Override
    public void e0(CoroutineContext coroutineContext, Runnable runnable) {
        CoreScheduler.dispatchWithDefaults$default(this.scheduler, runnable, null, true, 2, null);
    }

    /**
     * isYield is passed unchanged to submit; DefaultDispatcher uses this entry point with
     * SchedulerDefaults.TASK_CONTEXT.
     */
    public final void dispatchTask(Runnable runnable, TaskContext taskContext, boolean isYield) {
        this.scheduler.submit(runnable, taskContext, isYield);
    }
}
