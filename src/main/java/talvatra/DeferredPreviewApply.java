package talvatra;

/**
 * Carries one preview update. Each call to run builds a new ApplyPreviewTask.
 */
class DeferredPreviewApply implements Runnable {
    final PreviewContent update;
    final PreviewComparer owner;

    DeferredPreviewApply(PreviewComparer owner, PreviewContent update) {
        this.owner = owner;
        this.update = update;
    }

    public void run() {
        // The preview may be disposed by the time this deferred run happens; ApplyPreviewTask then
        // skips showing the content.
        new ApplyPreviewTask(this.owner, this.update).run();
    }
}
