package talvatra;

/**
 * Runs a task and passes its result to the callback only when the task returned one.
 */
public final class ResultDispatch implements Runnable {
    private final TaskRunner2 task;
    private final ProgressLog context;
    private final DialogCallback progress;
    private final TaskSource callback;

    /**
     * Construct a new instance.
     *
     * @param task the task to execute.
     * @param context the task's context.
     * @param progress a handle to the task's monitoring delegate.
     * @param callback the asynchronous handle on which the outcome of the computation will be delivered.
     */

    public ResultDispatch( TaskRunner2 task, ProgressLog context, DialogCallback progress, TaskSource callback ) {
        if ( task == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( context == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        if ( progress == null ) throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        if ( callback == null ) throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
        this.task = task;
        this.context = context;
        this.progress = progress;
        this.callback = callback;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Call the task's execute() method with the handle and context passed
     * at construction time. Pass a non-null result to the callback's submit()
     * method.</p>
     */

    public void run() {
        ResourceConsumer target = null;
        try {
            target = task.execute( context, progress );
        } catch ( Preconditions e ) {
            // no result is submitted
        } finally {
            // Runs whether the task succeeds or fails.
            progress.onCheck();
        }
        if ( target != null ) {
            callback.submit( target );
        }
    }
}
