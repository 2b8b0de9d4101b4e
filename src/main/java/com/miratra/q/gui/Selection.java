package com.miratra.q.gui;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.FocusStateHandler;

/**
 * The handler selected last among those added: adding one deselects the one added before it.
 */
final class Selection {

  private FocusStateHandler selected;

  public void add(@NotNull FocusStateHandler handler) {
    final FocusStateHandler previous = selected;
    selected = handler;
    // Skips deselecting when the same handler is added again, which would clear the current
    // selection.
    if (previous != null && previous != handler) {
      previous.setSelected(false);
    }
  }
}
