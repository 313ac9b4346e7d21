/*
 * Wraps a plain Runnable as a SchedulerTask carrying its submission time and task context. run
 * executes the wrapped block and then always notifies the context, and toString prints all three
 * for debugging.
 */
package app.scheduler;

import debug.DebugNames;

import kotlinx.coroutines.scheduling.TaskContext;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override // java.lang.Object
    public String toString() {
        return "Task[" + DebugNames.simpleName(this.block) + '@' + DebugNames.hexAddress(this.block) + ", " + this.submissionTime + ", " + this.taskContext + ']';
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The finally block calls afterTask even when the block throws, and the exception
            // still propagates to the caller.
            this.block.run();
        } finally {
            this.taskContext.afterTask();
        }
    }
}
