/*
 * Adapts HeaderedPanel.wrapContent into the ControlProvider that FrameHeader asks for an extra
 * header control. When wrapContent returns null, which its default does, create returns the parent
 * composite itself, and FrameHeader reads that as nothing to add.
 */
package com.miratra.q.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ContentProvider implements ControlProvider<Composite, Control> {

  final HeaderedPanel owner;

  ContentProvider(HeaderedPanel owner_) {
    this.owner = owner_;
  }

  @NotNull
  public Control create(@NotNull Composite parent) {
    Control control = owner.wrapContent(parent);
    Control result = control != null ? control : parent;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }
}
