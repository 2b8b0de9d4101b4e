/*
 * Deferred half of deactivation handling, run through asyncExec. When it runs, it reads the shell
 * the display now reports as active and stores it as the tracker's current shell. If that is still
 * the deactivated shell, it stores null instead. It then lets the tracker notify its listeners.
 */
package com.miratra.q.gui;

import org.eclipse.swt.widgets.Shell;

class DeactivationTask implements Runnable {

  final Shell shell;

  final ShellActivationTracker tracker;

  DeactivationTask(ShellActivationTracker tracker_, Shell shell_) {
    this.tracker = tracker_;
    this.shell = shell_;
  }

  public void run() {
    Shell activeShell = tracker.display.getActiveShell();
    if (activeShell == shell) {
      activeShell = null;
    }
    tracker.currentShell = activeShell;
    tracker.updateActivation();
  }
}
