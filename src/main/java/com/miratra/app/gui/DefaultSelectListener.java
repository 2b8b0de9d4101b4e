/*
 * Toggles maximized mode when a default-selection event hits this dock's own tab: with no active
 * view this view becomes the only one shown, otherwise the full layout returns.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultSelectListener extends SelectionAdapter {

  final DockControl dock;

  DefaultSelectListener(DockControl dock) {
    this.dock = dock;
  }

  public void widgetDefaultSelected(SelectionEvent e) {
    // Every dock in a folder registers one of these, so events for other tabs are ignored.
    if (e.item != dock.tabItem) {
      return;
    }

    boolean detach = dock.manager.activeId == null;
    dock.manager.setActive(detach ? dock.content.getId() : null);
  }
}
