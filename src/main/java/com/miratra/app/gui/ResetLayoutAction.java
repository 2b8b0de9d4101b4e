package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.Action;

/**
 * Menu action that shows the focused view alone, or the full layout again when one view is shown
 * alone.
 */
final class ResetLayoutAction extends Action {

  private final DockManager manager;

  ResetLayoutAction(@NotNull DockManager manager) {
    this.manager = manager;
  }

  @Override
  protected void run() {
    // The manager decides which of the two states applies; the action keeps no state.
    manager.toggleFocus();
  }
}
