/*
 * Holds the services and settings a commit workflow needs and serves them through the interfaces
 * it implements. All fields are final, so every getter returns the same stored object for the life
 * of the session. Several getters share one field under different names. Methods marked @NotNull
 * throw IllegalStateException rather than return null, while the unannotated getters pass stored
 * values through as they are. Commit options and the check-out session are built as a new
 * SettingsWrapper on each call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains state and functionality to commit some files or folders.
 *
 */
public final class CommitSession implements SpellCheckHost, CommitWorkflowContext {
  private final ProjectSettings context;
  private final CommitPreferences repositoryAccess;
  private final StatusOptions clientConfig;
  private final EditorSettings statusCache;
  private final RichDisplayHost locks;
  private final SpellCheckSettings changeListStore;
  private final ModeSource statusFetcher;
  private final UiSettings propertyStore;
  private final CompareSettings eventSink;
  private final TargetSelection preferences;
  private final ServiceContainer optionsProvider;
  private final AcceleratorPreferences treeBuilder;
  private final ListenerRegistry notifier;
  private final SvnSession commitOptions;
  private final FactoryRegistry commitMessageProvider;
  private final DatedLicense commitDelegate;
  private final ExternalToolList externalTools;
  /**
   * One pristine-versus-working-copy content provider per session, created with the default
   * compare options and returned by getPresenter.
   */
  private final ContentProvider presenter = new SideContentProvider("Pristine Copy", "Working Copy", CompareOptions.DEFAULT);

  public CommitSession(ProjectSettings context,
                       CommitPreferences repositoryAccess,
                       StatusOptions clientConfig,
                       EditorSettings statusCache,
                       RichDisplayHost locks,
                       SpellCheckSettings changeListStore,
                       ModeSource statusFetcher,
                       UiSettings propertyStore,
                       CompareSettings eventSink,
                       TargetSelection preferences,
                       ServiceContainer optionsProvider,
                       AcceleratorPreferences treeBuilder,
                       final ListenerRegistry notifier,
                       final SvnSession commitOptions,
                       final FactoryRegistry commitMessageProvider,
                       final DatedLicense commitDelegate,
                       final ExternalToolList externalTools) {
    this.context = context;
    this.repositoryAccess = repositoryAccess;
    this.clientConfig = clientConfig;
    this.statusCache = statusCache;
    this.locks = locks;
    this.changeListStore = changeListStore;
    this.statusFetcher = statusFetcher;
    this.propertyStore = propertyStore;
    this.eventSink = eventSink;
    this.preferences = preferences;
    this.optionsProvider = optionsProvider;
    this.treeBuilder = treeBuilder;
    this.notifier = notifier;
    this.commitOptions = commitOptions;
    this.commitMessageProvider = commitMessageProvider;
    this.commitDelegate = commitDelegate;
    this.externalTools = externalTools;
  }

  @NotNull
  public WorkingCopySettings getWorkspace() {
    // Looks up the working-copy settings through the project's action settings on every call, so
    // changes there are seen by later calls.
    WorkingCopySettings workingCopy = this.context.getActionSettings().getWorkingCopySettings();
    if (workingCopy == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return workingCopy;
    }
  }

  @NotNull
  public CommitOptions getCommitOptions() {
    // Combines the current commit settings with repository access and the message provider in a
    // new SettingsWrapper, so callers never share one options instance.
    CommitOptions options = (new SettingsWrapper(this.context.getActionSettings().getCommitSettings(), this.repositoryAccess, this.commitMessageProvider));
    if (options == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return options;
    }
  }

  @NotNull
  public InputOpener getOpener() {
    // Creates a new opener from the text-file settings on each call, passing null as its argument.
    InputOpener opener = this.context.getTextFileSettings().createOpener(null);
    if (opener == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return opener;
    }
  }

  @NotNull
  public StatusOptions getLogger() {
    // The same clientConfig field also backs getOptions, which does no null check.
    StatusOptions config = this.clientConfig;
    if (config == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return config;
    }
  }

  @NotNull
  public DialogFactory getRoot() {
    // Returns this session itself as the DialogFactory.
    DialogFactory root = this;
    if (root == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return root;
    }
  }

  public EditorSettings getStatusCache() {
    return this.statusCache;
  }

  public ExternalToolList getExternalTools() {
    return this.externalTools;
  }

  public RichDisplayHost getLocks() {
    return this.locks;
  }

  /**
   * Returns the same RichDisplayHost as getLocks.
   */
  public RichDisplayHost getFileSystem() {
    return this.locks;
  }

  public ContentProvider getPresenter() {
    return this.presenter;
  }

  @NotNull
  public StringProvider getRepositoryInfo() {
    // Exposes the project's text-file settings as a StringProvider; getContentProvider goes
    // through this method.
    StringProvider settings = this.context.getTextFileSettings();
    if (settings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return settings;
    }
  }

  @NotNull
  public CompareSettings getEventSink() {
    CompareSettings sink = this.eventSink;
    if (sink == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return sink;
    }
  }

  @NotNull
  public KeyBindingStore getTreeRoot() {
    // Takes the change-report key bindings from the accelerator preferences each time it is
    // called.
    KeyBindingStore accelerators = this.treeBuilder.getChangeReportAccelerators();
    if (accelerators == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return accelerators;
    }
  }

  /**
   * Builds the same kind of wrapper as getCommitOptions, but without the non-null check.
   */
  public CheckOutSession getCheckOutSession() {
    return new SettingsWrapper(this.context.getActionSettings().getCommitSettings(), this.repositoryAccess, this.commitMessageProvider);
  }

  @Nullable
  public SpellChecker getSpellChecker() {
    // Wraps the dictionary checker from the spell-check settings in a new FilteringSpellChecker,
    // or returns null when no checker is set, which is why the method is @Nullable.
    DictionarySpellChecker checker = this.changeListStore.getChecker();
    return checker != null ? new FilteringSpellChecker(checker) : null;
  }

  public ModeSource getModeSource() {
    return this.statusFetcher;
  }

  public UiSettings getPropertyStore() {
    return this.propertyStore;
  }

  public ListenerRegistry getNotifier() {
    return this.notifier;
  }

  @NotNull
  public ServiceContainer getOptionsProvider() {
    ServiceContainer provider = this.optionsProvider;
    if (provider == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return provider;
    }
  }

  @NotNull
  public TargetSelection getPreferences() {
    TargetSelection selection = this.preferences;
    if (selection == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return selection;
    }
  }

  public int getFormatVersion() {
    // Reads the item limit from statusCache's action settings on each call instead of holding a
    // copy.
    return this.statusCache.getActionSettings().getItemLimit();
  }

  public KeyBindingStore getRootInfo() {
    // The shortcut settings come from the same action settings object as getFormatVersion.
    return this.statusCache.getActionSettings().getShortcutSettings();
  }

  public AcceleratorPreferences getTreeBuilder() {
    return this.treeBuilder;
  }

  @NotNull
  public SvnSession getSession() {
    SvnSession options = this.commitOptions;
    if (options == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return options;
    }
  }

  /**
   * getCommitDelegate, getLicense and getSettings all return the same commitDelegate instance.
   */
  public DatedLicense getCommitDelegate() {
    return this.commitDelegate;
  }

  public DatedLicense getLicense() {
    return this.commitDelegate;
  }

  @NotNull
  public SpellCheckHost asSessionContext() {
    // Returns this session itself as its SpellCheckHost.
    SpellCheckHost host = this;
    if (host == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return host;
    }
  }

  /**
   * The aliases from here on return stored fields directly with no null check: getContext returns
   * statusCache, getRepository returns propertyStore, getCache returns treeBuilder, getClock
   * returns optionsProvider and getTaskRunner returns preferences.
   */
  public StatusOptions getOptions() {
    return this.clientConfig;
  }

  public EditorSettings getContext() {
    return this.statusCache;
  }

  public UiSettings getRepository() {
    return this.propertyStore;
  }

  public AcceleratorPreferences getCache() {
    return this.treeBuilder;
  }

  public DatedLicense getSettings() {
    return this.commitDelegate;
  }

  public ListenerRegistry getEventBus() {
    return this.notifier;
  }

  public ServiceContainer getClock() {
    return this.optionsProvider;
  }

  public TargetSelection getTaskRunner() {
    return this.preferences;
  }

  public CompareSettings getStatusProvider() {
    return this.eventSink;
  }

  public StringProvider getContentProvider() {
    // Delegates to getRepositoryInfo, so it throws IllegalStateException when the text-file
    // settings are null.
    return getRepositoryInfo();
  }
}
