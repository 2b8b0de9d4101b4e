/*
 * Progress wrapper that, after each check, also resets the change-set panel's progress unless the
 * window is disposed.
 */
package talvatra;

class WindowProgress extends DelegatingProgress {
  final RepositoryBrowserWindow window;

  WindowProgress(RepositoryBrowserWindow window, ProgressLog log) {
    super(log);
    this.window = window;
  }

  @Override
  public void onCheck() {
    super.onCheck();
    if (window.isDisposed()) {
      return;
    }
    window.changeSetPanel.resetProgress();
  }
}
