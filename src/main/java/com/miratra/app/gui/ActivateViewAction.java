/*
 * Action that, when run, asks a DockManager to activate one view by id; the static helper builds a
 * description for a title, so "Files" gives "Activate the 'Files' view."
 */
package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import talvatra.Action;

public final class ActivateViewAction extends Action {

  private final String viewId;
  private final DockManager manager;

  public static String describeActivation(String title) {
    return "Activate the '" + title + "' view.";
  }

  public ActivateViewAction(@NotNull String viewId, @NotNull DockManager manager) {
    this.viewId = viewId;
    this.manager = manager;
  }

  @Override
  protected void run() {
    manager.activateControl(viewId);
  }
}
