package talvatra;

/**
 * Fetches an offered build in the background: its control file is scheduled with the build's
 * random offset, and the check then starts the download once that time is reached.
 */
class DeferredChange implements Runnable {
    final ModelEventAdapter owner;
    final NodeChange change;

    DeferredChange(ModelEventAdapter owner, NodeChange change) {
        this.owner = owner;
        this.change = change;
    }

    public void run() {
        final UpdateChecker checker = owner.owner;
        // checkForUpdate runs only when scheduleNextCheck returns true for this change's format.
        if (checker.upgrader.scheduleNextCheck(change.getFormat())) {
            checker.upgrader.checkForUpdate(false, owner.formatter, checker.updateContext, null);
        }
    }
}
