/*
 * Pushes a dock's title and highlight state into its tab: the title becomes the tab text, and
 * highlighting sets the folder's highlight colors to the system list-selection colors or clears
 * them with null.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import talvatra.TabFolder;

class DockAppearanceUpdater implements AppearanceListener {

  final TabFolder folder;
  final DockControl dock;

  DockAppearanceUpdater(DockControl dock, TabFolder folder) {
    this.dock = dock;
    this.folder = folder;
  }

  public void updateTitle() {
    dock.tabItem.setText(dock.content.getTitle());
  }

  public void updateColors() {
    boolean set = dock.content.isHighlighted();
    folder.setHighlightBackground(
      set ? folder.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : null);
    folder.setHighlightForeground(
      set ? folder.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : null);
  }
}
