/*
 * Gives actions the dialog factory, session service, settings and workspace root.
 */
package talvatra;

public interface ActionContext extends ContextBase {
  DialogFactory getSvnContext();

  SessionService getSessionService();

  DatedLicense getSettings();

  WorkspaceRoot getWorkspaceRoot();
}
