package com.miratra.openapi.talvatra.action;

/**
 * Implemented by a plug-in that adds actions to each project window; called once per window after
 * the built-in actions are registered.
 */
public interface IActionProvider {

  void createActions(ActionRegisterService service);
}
