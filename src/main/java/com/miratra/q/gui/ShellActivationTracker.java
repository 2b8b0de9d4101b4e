/*
 * Tracks which shell of a display is active and tells registered ActivationListeners when that
 * changes. A display-wide filter feeds Activate and Deactivate events in. Activation takes effect
 * at once, while deactivation is deferred through asyncExec to a DeactivationTask that re-reads
 * the active shell later. Both paths end in updateActivation, which notifies only on a real
 * change. So if shell A deactivates and the display then reports B active, listeners hear A to B
 * once.
 */
package com.miratra.q.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import talvatra.ControlNames;
import talvatra.Logger3;
import talvatra.LoggerFactory3;

public final class ShellActivationTracker {

  private static final Logger3 logger = LoggerFactory3.getLogger("q.swt.shellActivation");

  @NotNull
  private final List listeners;

  final Display display;

  /**
   * previousShell is the last shell listeners were told about. currentShell is written here and by
   * DeactivationTask.
   */
  private Shell previousShell;
  Shell currentShell;

  ShellActivationTracker(@NotNull Display display) {
    listeners = new ArrayList();
    this.display = display;
    ShellEventFilter filter = new ShellEventFilter(this);
    // A single filter instance handles both event types.
    display.addFilter(SWT.Activate, filter);
    display.addFilter(SWT.Deactivate, filter);
  }

  public void addListener(@NotNull ActivationListener listener) {
    listeners.add(listener);
  }

  void onShellActivated(Shell shell) {
    logger.info("shell activated " + describe(shell));
    currentShell = shell;
    updateActivation();
  }

  final void onShellDeactivated(Shell shell) {
    logger.info("shell deactivated " + describe(shell));
    display.asyncExec(new DeactivationTask(this, shell));
  }

  final void updateActivation() {
    if (previousShell == currentShell) {
      return;
    }

    logger.info("Activation change from " + describe(previousShell) + " to " + describe(currentShell));
    // Listeners run in registration order and receive the old and new shell, either of which may
    // be null. previousShell is updated only after all of them return.
    for (Iterator it = listeners.iterator(); it.hasNext(); ) {
      ActivationListener listener = (ActivationListener)it.next();
      listener.activationChanged(previousShell, currentShell);
    }
    previousShell = currentShell;
  }

  private String describe(Shell shell) {
    if (shell == null) {
      return "null";
    }
    // describe returns "null" for a null shell, so the log calls accept the null values that
    // activation tracking produces.
    return shell.toString() + ControlNames.nameOf(shell);
  }
}
