/*
 * Vetoes closing this dock's tab and hides the view through DockManager instead, so the tab
 * disappears through a rebuild rather than through the folder.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.TabEvent;
import talvatra.TabListener;

class TabItemListener implements TabListener {

  final DockControl dock;

  TabItemListener(DockControl dock) {
    this.dock = dock;
  }

  public void onItemClosing(@NotNull TabEvent tabEvent) {
    if (tabEvent.item != dock.tabItem) {
      return;
    }

    tabEvent.doit = false;
    dock.manager.hideControl(dock.content.getId());
  }

  public void onItemClosed(@NotNull TabEvent tabEvent) {
  }
}
