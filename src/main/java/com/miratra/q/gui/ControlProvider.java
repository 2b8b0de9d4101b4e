package com.miratra.q.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a control inside the parent it is given.
 */
interface ControlProvider<P, C> {
  /**
   * Must not return null; the control belongs to the given parent.
   */
  @NotNull
  C create(@NotNull P parent);
}
