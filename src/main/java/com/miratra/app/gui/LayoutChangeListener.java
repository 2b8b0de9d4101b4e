/*
 * Callback DockManager calls after a rebuild or a tab selection.
 */
package com.miratra.app.gui;

public interface LayoutChangeListener {

  void onLayoutChanged();
}
