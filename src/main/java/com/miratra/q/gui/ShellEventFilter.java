/*
 * Display filter that passes shell Activate and Deactivate events on to the
 * ShellActivationTracker.
 */
package com.miratra.q.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class ShellEventFilter implements Listener {

  final ShellActivationTracker tracker;

  ShellEventFilter(ShellActivationTracker tracker_) {
    this.tracker = tracker_;
  }

  public void handleEvent(Event event) {
    // A display filter sees these events for every widget, so events whose widget is not a Shell
    // are dropped here.
    if (!(event.widget instanceof Shell)) {
      return;
    }

    Shell shell = (Shell)event.widget;
    if (event.type == SWT.Activate) {
      tracker.onShellActivated(shell);
    }
    else if (event.type == SWT.Deactivate) {
      tracker.onShellDeactivated(shell);
    }
  }
}
