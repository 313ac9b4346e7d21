/*
 * Base Runnable for scheduler work, holding a mutable submission time and TaskContext that
 * subclasses such as RunnableTask read when they run.
 */
package app.scheduler;

import kotlinx.coroutines.scheduling.TaskContext;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public SchedulerTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    /**
     * Defaults to time 0 and SchedulerDefaults.DEFAULT_TASK_CONTEXT.
     */
    public SchedulerTask() {
        this(0, SchedulerDefaults.DEFAULT_TASK_CONTEXT);
    }
}
