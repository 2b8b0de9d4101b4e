/*
 * Builds and maintains the title strip above a framed panel. create makes a HeaderPanel with a
 * left-aligned title label and, optionally, an extra control from a ControlProvider, arranged on a
 * grid. setActive and refresh push the active flag into the panel background and the title colour.
 * In clean style the colouring and the border painter are skipped. create must run before
 * setTitle, setActive or refresh, because they use the panel and label it creates.
 */
package com.miratra.q.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.GridBuilder;
import talvatra.Platform2;
import talvatra.SystemProperties;
import talvatra.TrackGroup;

public final class FrameHeader {

  /**
   * Read once at class load, from a system property that defaults to the platform's flat-style
   * preference; HeaderPanel also checks it.
   */
  static final boolean cleanStyle = SystemProperties.getPrefixedBoolean("ui.internalFrame.cleanStyle", Platform2.prefersFlatStyle());

  private Label titleLabel;

  HeaderPanel panel;

  boolean active;

  public void setActive(boolean active) {
    this.active = active;
    refresh();
  }

  public void setTitle(@NotNull String title) {
    titleLabel.setText(title);
    panel.layout();
  }

  public Composite create(TrackGroup group, @Nullable ControlProvider<Composite, Control> provider, @NotNull Composite composite) {
    panel = new HeaderPanel(composite);
    if (!cleanStyle) {
      panel.addPaintListener(new HeaderPaintListener(this));
    }

    // Title
    titleLabel = new Label(panel, SWT.LEFT);

    // Build grid
    GridBuilder grid = new GridBuilder(panel);
    // Rows: a 1-pixel top row, then a resizable row tied to the shared TrackGroup; clean style
    // adds a 3-pixel bottom row.
    grid.addRowFixed(1);
    grid.addRowResizable(0, group);
    if (cleanStyle) {
      grid.addRowFixed(3);
    }
    // Columns 0 and 1 are a 1-pixel margin and a 3-pixel gap, so the title lands in column 2 of
    // row 1.
    grid.addColumnFixed(1);
    grid.addColumnFixed(3);
    grid.addColumnFixed();
    grid.placeControl(titleLabel, 1, 2, false, false, false, false);
    if (provider != null) {
      Control control = provider.create(panel);
      // A provider that returns the panel itself means no extra control, so no gap or resizable
      // column is added. Otherwise the gap takes column 3 and the control goes in column 4.
      if (control != panel) {
        grid.addDefaultColumnGap();
        grid.addColumnResizable();
        grid.placeControl(control, 1, 4, false, false, false, true);
      }
    }
    // Closing 1-pixel margin, added in both cases.
    grid.addColumnFixed(1);

    // Applies the current active flag before the panel is returned.
    refresh();

    return panel;
  }

  public void refresh() {
    panel.setActive(active);
    if (!cleanStyle) {
      titleLabel.setForeground(titleLabel.getDisplay().getSystemColor(active ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_WIDGET_FOREGROUND));
    }
  }
}
