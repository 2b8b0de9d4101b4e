/*
 * Runnable that FileCompareWindow.launch hands to the SWT thread. It builds the compare window,
 * restores its bounds from the repository's "compare" window settings using initial bounds
 * computed from the shell's current size, and then opens it.
 */
package talvatra;

final class CompareLauncher implements Runnable {
  final CompareSide left;
  final CompareSide right;
  final DialogFactory context;
  final TaskExecutor callback;

  CompareLauncher(CompareSide left, CompareSide right, DialogFactory context, TaskExecutor callback) {
    this.left = left;
    this.right = right;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void run() {
    FileCompareWindow window = new FileCompareWindow(left, right, context, callback);
    // The stored bounds are applied before opening so the first display already uses them.
    window.restoreBounds(context.getRepository().getWindowSettings().getChild("compare"),
        com.miratra.app.gui.BaseWindow.getInitialBounds(window.getShell().getSize(), window));
    window.open();
  }
}
