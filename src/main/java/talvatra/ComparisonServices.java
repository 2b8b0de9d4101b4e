/*
 * Bundles the services a comparison window needs into one object passed to ComparisonWindow.open.
 * Every field is final and set once by the constructor.
 */
package talvatra;

public final class ComparisonServices {
  private final SessionContextProvider clientContext;
  private final FileContext fileContext;
  private final Configuration configuration;
  private final ActionSessionContext appContext;
  /**
   * ComparisonWindow.open calls createBuilder on this, and ComparisonActions passes it on to the
   * show-changes handler.
   */
  private final DialogBuilderFactory workingCopyContext;
  private final ViewOptionsSettings preferences;
  private final ViewFactory viewFactory;
  private final Logger4 logger;

  public ComparisonServices(
      ActionSessionContext appContext, SessionContextProvider clientContext, FileContext fileContext, AppPreferences appPreferences,
      ViewFactory viewFactory, Logger4 logger, Configuration configuration,
      DialogBuilderFactory workingCopyContext) {
    this.clientContext = clientContext;
    this.fileContext = fileContext;
    this.configuration = configuration;
    this.appContext = appContext;
    this.workingCopyContext = workingCopyContext;
    // Only the UI settings are kept; the wider AppPreferences object is not stored.
    this.preferences = appPreferences.getUiSettings();
    this.viewFactory = viewFactory;
    this.logger = logger;
  }

  public FileContext getFileContext() {
    return fileContext;
  }

  public SessionContextProvider getClientContext() {
    return clientContext;
  }

  public ViewOptionsSettings getPreferences() {
    return preferences;
  }

  public ViewFactory getViewFactory() {
    return viewFactory;
  }

  public Logger4 getLogger() {
    return logger;
  }

  public Configuration getConfiguration() {
    return configuration;
  }

  public ActionSessionContext getAppContext() {
    return appContext;
  }

  public DialogBuilderFactory getWorkingCopyContext() {
    return workingCopyContext;
  }
}
