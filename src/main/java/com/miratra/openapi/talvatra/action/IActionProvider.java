package com.miratra.openapi.talvatra.action;

import com.miratra.openapi.talvatra.gui.menu.MenuContainer;

/**
 * Implemented by a plug-in that adds actions to each project window; called once per window after
 * the built-in actions are registered.
 */
public interface IActionProvider {

  /**
   * Runs once per window, while modifyMenuBar runs only once. Menu entries can therefore only
   * refer to ids registered here.
   */
  void createActions(ActionRegisterService service);

  /**
   * Places the plug-in's actions, by their ids, in the menus of the project window's menu bar; called once, before
   * the first window opens.
   */
  default void modifyMenuBar(MenuContainer menuBar) {
  }
}
