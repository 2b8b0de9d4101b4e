package com.miratra.app.gui;

import org.eclipse.swt.SWT;

/**
 * System color ids of the dock's widgets.
 */
final class ColorIds {
  /**
   * A system color id, so it follows the platform's theme.
   */
  static final int BACKGROUND = SWT.COLOR_WIDGET_BACKGROUND;

  private ColorIds() {
  }
}
