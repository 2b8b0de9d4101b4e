package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import talvatra.Action;

/**
 * The commands a dialog offers, in the order they were added.
 */
public final class ActionList {

  /**
   * Holds Action objects in insertion order.
   */
  private final List actions = new ArrayList();

  public void add(@NotNull Action action) {
    actions.add(action);
  }

  /**
   * Drops every command added so far.
   */
  public void reset() {
    actions.clear();
  }

  @NotNull
  public List getActions() {
    // A read-only view of the live list, not a copy. Later add or reset calls show through it.
    return Collections.unmodifiableList(actions);
  }
}
