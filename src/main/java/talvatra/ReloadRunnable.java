package talvatra;

/**
 * Reloads the repository browser view; posted to the UI thread.
 */
class ReloadRunnable implements Runnable {
    final ReloadCommitHandler browser;

    ReloadRunnable(ReloadCommitHandler handler) {
        browser = handler;
    }

    public void run() {
        browser.browser.repositoryState.reloadAll();
    }
}
