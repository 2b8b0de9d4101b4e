package talvatra;

import com.miratra.app.gui.ProgressDialog;
import com.miratra.app.gui.SwtThreads;

/**
 * Implements a panel with a log and delegating progress monitor calls to
 * a progress dialog.
 */
public class ProgressDialogTask extends ProgressTask {
    private final ProgressPresenter presenter;
    private final Action dataModel;

    /**
     * Constructor.
     *
     * @param context the {@link Logger4}.
     * @param task the interface for the clients to execute the task.
     */

    public ProgressDialogTask( Logger4 context, ShellDialog task ) {
        // The task is wrapped before the null checks run, so a null task may fail inside the
        // wrapper first.
        super( context, new EnabledTaskRunner( task ) );
        if ( context == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        if ( task == null ) throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );

        // The progress dialog opens over the task's own shell.
        ProgressDialog progressDialog = new ProgressDialog( task.getDialogShell() );

        ProgressState model = new ProgressState();
        // The exposed action is the stop action of the same state that the adapter gets, so it
        // follows this run's cancel state.
        this.dataModel = model.getAction();

        presenter = new ProgressAdapter( this, progressDialog, model );
    }

    /**
     * {@inheritDoc}
     *
     * <p>Returns the primary monitor (in this class actually the sole one).</p>
     */

    @Override
    protected ProgressPresenter getTarget() {
        // Mirrors the @NotNull contract. presenter is set in the constructor, so this can throw
        // only if called before construction has finished.
        if ( presenter == null ) throw new IllegalStateException( "@NotNull method must not return null" );
        return presenter;
    }

    /**
     * {@inheritDoc}
     *
     * <p>The implementation is empty.</p>
     */
    @Override
    protected final void hideProgress() {
        // nothing
    }

    /**
     * {@inheritDoc}
     *
     * <p>Runs the panel's update in the SWT thread.</p>
     */
    @Override
    protected final void showProgress() {
        // Runs on the SWT thread because widgets may only be touched there; the runner only
        // cancels a delayed show.
        SwtThreads.runInSwtThread( new UiRunner( this ) );
    }

    /**
     * Runs the given task.
     *
     * @param task the task to run.
     */
    public final void runTask( TaskRunner2 task ) {
        if ( task == null ) throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        // Passes false to start; see start for what this flag controls.
        start( task, false );
    }

    /**
     * Returns the action associated with this panel's progress state.
     *
     * @return the action associated with this panel's progress monitoring presentation.
     */
    public Action getDataModel() {
        return dataModel;
    }

}
