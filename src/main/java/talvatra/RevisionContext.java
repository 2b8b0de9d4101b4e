/*
 * Adapts a repository connection and a preferences session into the many settings and service
 * views that the implemented interfaces ask for. Most getters read from the session's root
 * settings through getRepositoryState. Others read from the ProjectDefaults, the repository
 * connection or the constructor arguments. Several getters outside the interfaces simply forward
 * to another getter of this class. All fields are final, and the settings page is captured once
 * during construction.
 */
package talvatra;

import com.miratra.app.gui.TableColumnSettings;
import java.util.List;

final class RevisionContext implements ContextBase, HasBranchSettings, LogHost, FileActionContext, SettingsSource {
  private final RepositoryConnection repository;
  private final PreferencesContext session;
  private final List entries;
  private final ProjectDefaults context;
  private final SettingsPage cachedModel;
  private final FormatSettingsSource settings;
  private final UiSettings viewModel;
  /**
   * A single diff content provider built with the Pristine Copy and Working Copy labels and
   * default compare options, returned by every getPresenter call.
   */
  private final ContentProvider presenter = new SideContentProvider("Pristine Copy", "Working Copy", CompareOptions.DEFAULT);

  public RevisionContext(
    final RepositoryConnection repository,
    final PreferencesContext session,
    final List entries,
    final ProjectDefaults context,
    final FormatSettingsSource settings,
    final UiSettings viewModel
  ) {
    // Only repository, context, settings and viewModel are checked here; entries may be null and
    // is returned as is by getFiles.
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (settings == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (viewModel == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }

    this.session = session;
    this.entries = entries;
    this.repository = repository;
    this.context = context;
    this.settings = settings;
    this.viewModel = viewModel;

    // getCachedModel returns this captured object rather than asking the session again.
    this.cachedModel = session.getSettingsPage();
  }

  @Override
  public RevisionInfo getRevisionInfo() {
    // Comes from the AppContext3 singleton, not from the session or the repository.
    return AppContext3.getInstance().getRevisionInfo();
  }

  @Override
  public ListenerRegistry getWorkingCopy() {
    // The same registry that getListeners and getEventBus return.
    return this.session.getListeners();
  }

  @Override
  public EditorSettings getCommitInfo() {
    return this.getRepositoryState().getTextComponentSettings();
  }

  @Override
  public SettingsPage getCachedModel() {
    // Throws IllegalStateException if the session gave no settings page when the constructor ran.
    SettingsPage cachedModel = this.cachedModel;

    if (cachedModel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return cachedModel;
  }

  public ViewOptionsSettings getViewSettings() {
    return this.getRepositoryState().getUiSettings();
  }

  @Override
  public RepositoryInfo getRepositoryInfo() {
    return this.getRepositoryState().getDefaultViewSettings().getRepositoryInfo();
  }

  @Override
  public CompareSettings getLocalRevisions() {
    CompareSettings compareSettings = this.getRepositoryState().getActionSettings().getFileCompareSettings();
    if (compareSettings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return compareSettings;
  }

  @Override
  public ReportExportSettings getReportSettings() {
    return this.getRepositoryState().getActionSettings().getRepositoryLog();
  }

  @Override
  public StartSettingsHolder getStartSettingsHolder() {
    return this.getRepositoryState().getActionSettings().getRepositoryAnnotate();
  }

  @Override
  public StringProvider getStringProvider() {
    // getStringProvider checks this snapshot for null, while getTextFileSettings returns the same
    // call without a check.
    TextFileSettings snapshot = this.repository.toSnapshot();

    if (snapshot == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return snapshot;
  }

  @Override
  public TargetSelection getTargetSelection() {
    TargetSelection selection = this.getRepositoryState().getActionSettings().getOpen();
    if (selection == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return selection;
  }

  @Override
  public ExternalToolList getToolRegistry() {
    ExternalToolList tools = this.session.getCommitState();
    if (tools == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return tools;
  }

  @Override
  public TextFileSettings getTextFileSettings() {
    return this.repository.toSnapshot();
  }

  @Override
  public ListenerRegistry getListeners() {
    return this.session.getListeners();
  }

  public RecursionMode getPathOptions() {
    // Always first-level recursion, independent of any settings.
    return RecursionMode.FIRST_LEVEL;
  }

  public UiSettings getViewModel() {
    return this.viewModel;
  }

  @Override
  public StatusOptions getOptions() {
    return this.getRepositoryState().getActionSettings().getStatusCacheOptions();
  }

  @Override
  public GraphViewSettings getGraphViewSettings() {
    return this.getRepositoryState().getActionSettings().getRevisionGraph();
  }

  @Override
  public RevisionGraphState getRevisionGraphState() {
    // Read from ProjectDefaults, unlike getGraphViewSettings, which reads the session's root
    // settings.
    return this.context.getDefaults().getActionSettings().getRevisionGraphSettings();
  }

  @Override
  public AcceleratorPreferences getSessionState() {
    return this.session.getCache();
  }

  @Override
  public FormatSettingsSource getRepositoryModel() {
    return this.settings;
  }

  @Override
  public ModeSource getPreferences() {
    // The same UI settings object that getViewSettings returns.
    return this.getRepositoryState().getUiSettings();
  }

  @Override
  public KeyBindingStore getProfile() {
    return this.getRepositoryState().getTextComponentSettings().getActionSettings().getShortcutSettings();
  }

  @Override
  public int getItemLimit() {
    return this.getRepositoryState().getTextComponentSettings().getActionSettings().getItemLimit();
  }

  @Override
  public SessionContextProvider getContextProvider() {
    // The connection itself serves as the session context provider.
    return this.repository;
  }

  @Override
  public List getFiles() {
    return this.entries;
  }

  @Override
  public TableColumnSettings getLogTreeColumnSettings() {
    return this.viewModel.getRevisionGraphFrameSettings().getTreeUiSettings();
  }

  @Override
  public BranchComparatorSettings getBranchSettings() {
    return this.context.getBranchSettings();
  }

  @Override
  public ServiceContainer getLatestLog() {
    // The session's file table backs getLatestLog, getMenuActions and getClock.
    ServiceContainer services = this.session.getFileTable();
    if (services == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return services;
  }

  @Override
  public ServiceContainer getMenuActions() {
    return this.getLatestLog();
  }

  @Override
  public AcceleratorPreferences getAccelerators() {
    // Both getAccelerators and getCache resolve to the session cache.
    return this.getSessionState();
  }

  @Override
  public DatedLicense getServerInfo() {
    // getSettings returns this same value.
    return this.repository.getDefinition().getRevisionSource();
  }

  @Override
  public PropertiesHistoryStore getChangeHandler() {
    PropertiesHistoryStore history = this.context.getDefaults().getActionSettings().getPropertiesHistory();
    if (history == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return history;
  }

  /**
   * getTaskRunner, getStatusProvider, getContentProvider and getContext return what their
   * interface counterparts return, including any null check made there.
   */
  public TargetSelection getTaskRunner() {
    return this.getTargetSelection();
  }

  public CompareSettings getStatusProvider() {
    return this.getLocalRevisions();
  }

  public StringProvider getContentProvider() {
    return this.getStringProvider();
  }

  public EditorSettings getContext() {
    return this.getCommitInfo();
  }

  public RichDisplayHost getFileSystem() {
    // The diff tools come from the tool settings of the session's root settings.
    return this.getRepositoryState().getToolSettings().getDiffTools();
  }

  public ContentProvider getPresenter() {
    return this.presenter;
  }

  /**
   * Returns viewModel, the same object as getViewModel.
   */
  public UiSettings getRepository() {
    return this.viewModel;
  }

  public AcceleratorPreferences getCache() {
    return this.getSessionState();
  }

  public DatedLicense getSettings() {
    return this.getServerInfo();
  }

  public ListenerRegistry getEventBus() {
    return this.getListeners();
  }

  public ServiceContainer getClock() {
    return this.getLatestLog();
  }

  /**
   * A repository's revisions belong to no project.
   */
  public ProjectWorkingCopies getRevision() {
    return null;
  }

  private AppPreferences getRepositoryState() {
    // Asked of the session on each call, unlike the settings page captured in the constructor.
    return this.session.getRootSettings();
  }
}
