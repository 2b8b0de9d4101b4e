/*
 * When its folder's selection lands on this dock's tab, shows the tab, puts the dock's toolbar in
 * the shared corner, makes the dock its stack's active item and notifies layout listeners.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import talvatra.TabCorner;
import talvatra.TabFolder;

class FolderSelectionListener extends SelectionAdapter {

  final DockControl dock;
  final TabFolder folder;

  FolderSelectionListener(DockControl dock, TabFolder folder) {
    this.dock = dock;
    this.folder = folder;
  }

  public void widgetSelected(SelectionEvent e) {
    // Every dock in the folder has its own listener; only the selected dock's listener acts.
    if (folder.getSelection() != dock.tabItem) {
      return;
    }

    folder.setItem(dock.tabItem);
    TabCorner corner = (TabCorner)folder.getCorner();
    if (corner != null) {
      corner.setControl(dock.toolbar);
    }
    dock.item.getStack().setActiveId(dock.item.getId());
    dock.manager.notifyLayoutChanged();
  }
}
