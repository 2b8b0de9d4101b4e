/*
 * Composite behind a FrameHeader that remembers an active flag. Unless clean style is on, it uses
 * the list-selection background when active and the widget background otherwise.
 */
package com.miratra.q.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

final class HeaderPanel extends Composite {

  private boolean active;

  HeaderPanel(Composite composite) {
    super(composite, SWT.NONE);
    // INHERIT_DEFAULT lets children such as the title label show this background instead of their
    // own.
    setBackgroundMode(SWT.INHERIT_DEFAULT);
    applyBackground();
  }

  public void setActive(boolean active) {
    // Skips the background update when the state is unchanged; the initial false state was already
    // applied by the constructor.
    if (active == this.active) {
      return;
    }

    this.active = active;
    applyBackground();
  }

  private void applyBackground() {
    if (!FrameHeader.cleanStyle) {
      setBackground(getDisplay().getSystemColor(active ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WIDGET_BACKGROUND));
    }
  }
}
