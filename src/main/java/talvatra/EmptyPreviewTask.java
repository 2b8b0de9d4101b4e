/*
 * Posted by PreviewComparer.doCompare when the provider loads no result: unless the view is
 * disposed, applies null content without scrolling.
 */
package talvatra;

class EmptyPreviewTask implements Runnable {
    final PreviewComparer preview;

    EmptyPreviewTask(PreviewComparer preview) {
        this.preview = preview;
    }

    public void run() {
        if (!this.preview.view.isContainerDisposed()) {
            this.preview.view.applyContent(this.preview.state, null, null, ChangeScrollMode.NONE);
        }
    }
}
