package talvatra;

/**
 * Shows a URL and revision in the window's title from any thread through its task manager.
 */
class OpenNodeTask implements Runnable {
  final RepositoryUrl target;
  final Long revision;
  final RepositoryBrowserWindow window;

  OpenNodeTask(RepositoryBrowserWindow window, RepositoryUrl target, Long revision) {
    this.window = window;
    this.target = target;
    this.revision = revision;
  }

  public void run() {
    // A null target gives a null URL to the open task.
    window.handle(BrowserTasks.createOpenTask(target != null ? target.getDecodedUrl() : null, revision));
  }
}
