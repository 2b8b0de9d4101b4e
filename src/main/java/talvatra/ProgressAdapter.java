/*
 * Forwards presenter calls to a progress state and a progress view. Reset shows the view, complete
 * closes it, and cancel only marks the state.
 */
package talvatra;

import com.miratra.app.gui.ProgressView;

class ProgressAdapter implements ProgressPresenter {
    final ProgressView progressDialog;
    final ProgressState state;
    final ProgressDialogTask owner;

    ProgressAdapter( ProgressDialogTask progressTask, ProgressView _progressDialog, ProgressState _state ) {
        owner = progressTask;
        progressDialog = _progressDialog;
        state = _state;
    }

    public void reset() {
        state.reset();
        progressDialog.show();
    }

    public void complete() {
        state.finish();
        progressDialog.close();
    }

    public void cancel() {
        state.cancel();
        // the progress dialog stays open here.
    }

    /**
     * Done means cancelled here; a finished state alone does not count.
     */
    public boolean isDone() {
        return state.isCancelled();
    }

    public void setCancelled( boolean cancelled ) {
        state.setCancelled( cancelled );
    }

    /**
     * Progress values and messages are dropped and never reach the view.
     */
    public void updateProgress( long value, long total ) {
    }

    public void setMessage( String message ) {
    }
}
