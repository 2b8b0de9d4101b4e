package talvatra;

class DeferredRefresh3 implements Runnable {
    final PreviewContent update;
    final PreviewComparer owner;

    DeferredRefresh3(PreviewComparer owner, PreviewContent update) {
        this.owner = owner;
        this.update = update;
    }

    public void run() {
        // The preview may be disposed by the time this deferred run happens; showing content is
        // then skipped.
        if (this.owner.preview.isDisposed()) {
            return;
        }

        this.owner.preview.showContent(this.owner.left, this.owner.right, this.update, this.owner.context);
    }
}
