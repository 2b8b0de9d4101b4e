package talvatra;

/**
 * Work that is handed to a task queue, which runs it off the SWT thread.
 */
public abstract class QueuedTask implements Runnable {
}
