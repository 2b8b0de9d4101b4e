package talvatra;

/**
 * Runs off the SWT thread at start: resumes a pending fetch or checks the scheduled control file,
 * reporting to the update context.
 */
class StartupUpdateTask implements Runnable {
    final UpdateChecker owner;
    final ProxyAuthProvider auth;

    StartupUpdateTask(UpdateChecker owner, ProxyAuthProvider auth) {
        this.owner = owner;
        this.auth = auth;
    }

    public void run() {
        // Owner's upgrader and update context are read when the task runs, not when it is created.
        owner.upgrader.checkForUpdate(false, auth, owner.updateContext, null);
    }
}
