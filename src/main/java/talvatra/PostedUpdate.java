package talvatra;

// implements java.lang.Runnable
class PostedUpdate implements Runnable {
    /**
     * Reads the settings when it runs, not when it was posted.
     */
    final PostTask owner;

    PostedUpdate(PostTask owner) {
        this.owner = owner;
    }

    public void run() {
        // A project closed or replaced before its open ended is not attached.
        if (owner.context.getProject() != owner.event) {
            return;
        }
        owner.context.transactions.attachProject(owner.context.getSelectionSource(), owner.event.getSettings().getTransactionSettings());
    }
}
