/*
 * TaskContext that reports a fixed task mode chosen at construction. Its afterTask hook does
 * nothing.
 */
package app.scheduler;

import kotlinx.coroutines.scheduling.TaskContext;

final class TaskContextImpl implements TaskContext {
    private final int taskMode;

    public TaskContextImpl(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override // kotlinx.coroutines.scheduling.TaskContext
    public int getTaskMode() {
        return this.taskMode;
    }

    @Override // kotlinx.coroutines.scheduling.TaskContext
    public void afterTask() {
    }
}
