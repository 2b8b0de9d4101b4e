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
        owner.context.transactions.attachProject(owner.context.getSelectionSource(), owner.event.getSettings().getTransactionSettings());
    }
}
