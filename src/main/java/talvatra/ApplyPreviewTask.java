package talvatra;

/**
 * Shows a computed preview, unless the view is gone by now.
 */
final class ApplyPreviewTask implements Runnable {
    private final PreviewComparer preview;
    private final PreviewContent content;

    ApplyPreviewTask(PreviewComparer preview, PreviewContent content) {
        this.preview = preview;
        this.content = content;
    }

    public void run() {
        // The task may run after the view has closed; the check keeps content off disposed
        // widgets.
        if (!preview.view.isContainerDisposed()) {
            preview.view.applyContent(preview.state, preview.provider, content, preview.resultType);
        }
    }
}
