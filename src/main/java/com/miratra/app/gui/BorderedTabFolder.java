/*
 * Tab folder built for each layout stack: picks a bordered or flat style, sizes controls through
 * LayoutHelper and moves focus into each control as it is added.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import talvatra.TabFolder;

class BorderedTabFolder extends TabFolder {

  public BorderedTabFolder(@NotNull Composite parent, boolean aqua) {
    // aqua selects SWT.BORDER and any other value SWT.FLAT; the background is the display's system
    // color ColorIds.BACKGROUND.
    super(parent,
          aqua ? SWT.BORDER : SWT.FLAT,
          parent.getDisplay().getSystemColor(ColorIds.BACKGROUND));
  }

  @Override
  public Point computeSize(Control control, boolean preferred) {
    return LayoutHelper.resolveSize(control, preferred);
  }

  @Override
  protected void onControlAdded(Control control) {
    WidgetUtils.focusFirstTarget(control);
  }
}
