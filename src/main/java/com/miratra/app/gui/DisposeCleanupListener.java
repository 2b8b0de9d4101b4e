/*
 * When the tab folder is disposed, unregisters the dock's appearance listener and clears its tab
 * and folder, so a later attach passes its check that folder is null.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanupListener implements DisposeListener {

  final AppearanceListener appearanceListener;
  final DockControl dock;

  DisposeCleanupListener(DockControl dock, AppearanceListener appearanceListener) {
    this.dock = dock;
    this.appearanceListener = appearanceListener;
  }

  public void widgetDisposed(DisposeEvent e) {
    dock.content.removeUpdater(appearanceListener);
    dock.tabItem = null;
    dock.folder = null;
  }
}
