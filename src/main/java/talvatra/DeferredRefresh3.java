package talvatra;

class DeferredRefresh3 implements Runnable {
    final PreviewContent update;
    final PreviewComparer owner;

    DeferredRefresh3(PreviewComparer owner, PreviewContent update) {
        this.owner = owner;
        this.update = update;
    }

    public void run() {
        // The preview may be disposed by the time this deferred run happens; ApplyPreviewTask then
        // skips showing the content.
        new ApplyPreviewTask(this.owner, this.update).run();
    }
}
