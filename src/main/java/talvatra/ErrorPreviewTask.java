/*
 * Posted by PreviewComparer.execute for any throwable other than Preconditions: unless the view is
 * disposed, shows that error for the comparer's state.
 */
package talvatra;

class ErrorPreviewTask implements Runnable {
    final Throwable error;
    final PreviewComparer preview;

    ErrorPreviewTask(PreviewComparer preview, Throwable error) {
        this.preview = preview;
        this.error = error;
    }

    public void run() {
        if (!this.preview.view.isContainerDisposed()) {
            this.preview.view.showError(this.preview.state, this.error);
        }
    }
}
