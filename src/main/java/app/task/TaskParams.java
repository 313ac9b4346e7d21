package app.task;

/**
 * Parameters of a cloud download task; the task carries everything it needs itself, so none are passed.
 */
public class TaskParams {
}
