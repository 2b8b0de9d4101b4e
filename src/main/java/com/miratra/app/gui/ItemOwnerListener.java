/*
 * Layout listener that, for each updated item, points the registered DockControl with the same id
 * at that item, so dock.item follows the layout being applied; container and stack updates are
 * ignored.
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.LayoutContainer;
import talvatra.LayoutItem;
import talvatra.LayoutListener;
import talvatra.LayoutStack;

class ItemOwnerListener implements LayoutListener {

  final DockManager manager;

  ItemOwnerListener(DockManager manager) {
    this.manager = manager;
  }

  public void itemUpdated(@NotNull LayoutItem item) {
    DockControl dock = (DockControl)manager.dockControls.get(item.getId());
    dock.item = item;
  }

  public void containerUpdated(@NotNull LayoutContainer container) {
  }

  public void stackUpdated(@NotNull LayoutStack stack) {
  }
}
