/*
 * Posted by PreviewComparer.execute when the compare throws Preconditions: unless the view is
 * disposed, applies null content without scrolling.
 */
package talvatra;

class CancelPreviewTask implements Runnable {
    final PreviewComparer preview;

    CancelPreviewTask(PreviewComparer preview) {
        this.preview = preview;
    }

    public void run() {
        if (!this.preview.view.isContainerDisposed()) {
            this.preview.view.applyContent(this.preview.state, null, null, ChangeScrollMode.NONE);
        }
    }
}
