/*
 * Single shared f_2 that hands each runnable to SharedScheduler.scheduler with
 * SchedulerDefaults.TASK_CONTEXT. c0 and e0 differ only in the final flag passed to dispatchTask.
 */
package app.scheduler;

import concurrency.ParallelismCheck;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.f_2;

final class DefaultDispatcher extends f_2 {
    /**
     * Built once in the static initializer; the private constructor leaves this as the only
     * instance.
     */
    public static final DefaultDispatcher INSTANCE;

    static {
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        INSTANCE = defaultDispatcher;
    }

    private DefaultDispatcher() {
    }

    @Override // kotlinx.coroutines.f_2
    public void c0(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.scheduler.dispatchTask(runnable, SchedulerDefaults.TASK_CONTEXT, false);
    }

    @Override // kotlinx.coroutines.f_2
    public void e0(CoroutineContext coroutineContext, Runnable runnable) {
        SharedScheduler.scheduler.dispatchTask(runnable, SchedulerDefaults.TASK_CONTEXT, true);
    }

    @Override // kotlinx.coroutines.f_2
    public f_2 l0(int parallelism) {
        ParallelismCheck.validate(parallelism);
        // The argument is validated first. If SchedulerDefaults.PARALLELISM_LIMIT were 64, a
        // request for 64 or more would return this same dispatcher, and a request for 4 would go
        // to super.l0.
        return parallelism >= SchedulerDefaults.PARALLELISM_LIMIT ? this : super.l0(parallelism);
    }
}
