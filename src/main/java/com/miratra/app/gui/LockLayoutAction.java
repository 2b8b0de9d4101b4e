package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.Action;

/**
 * Menu action that hides the focused view, if it may be closed.
 */
final class LockLayoutAction extends Action {

  private final DockManager manager;

  LockLayoutAction(@NotNull DockManager manager) {
    this.manager = manager;
  }

  @Override
  protected void run() {
    // Acts on whichever view has focus when the action runs.
    manager.hideFocused();
  }
}
