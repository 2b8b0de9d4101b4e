package talvatra;

/**
 * The settings and models shared by the windows of one repository or working copy.
 */
public interface ContextBase {
  RevisionInfo getRevisionInfo();

  ListenerRegistry getWorkingCopy();

  EditorSettings getCommitInfo();

  SettingsPage getCachedModel();

  RepositoryInfo getRepositoryInfo();

  CompareSettings getLocalRevisions();

  UiSettings getViewModel();

  AcceleratorPreferences getSessionState();

  ModeSource getPreferences();

  KeyBindingStore getProfile();

  /**
   * A plain count shared by the windows of this context.
   */
  int getItemLimit();

  ServiceContainer getLatestLog();

  PropertiesHistoryStore getChangeHandler();
}
