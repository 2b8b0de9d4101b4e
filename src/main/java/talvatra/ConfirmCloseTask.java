/*
 * Dialog choice listener whose primary button closes the window without asking again about running
 * operations.
 */
package talvatra;

class ConfirmCloseTask extends PrimaryChoiceListener {
  final boolean closing;
  final RepositoryBrowserWindow window;

  ConfirmCloseTask(RepositoryBrowserWindow window, boolean closing) {
    this.window = window;
    this.closing = closing;
  }

  @Override
  protected void onPrimary() {
    window.forceClose(closing);
  }
}
