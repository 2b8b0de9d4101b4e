/*
 * Builds the action set of the annotated view: a toolbar from the navigation menu, the standard
 * menu, a panel menu and seven revision actions. Each revision action gets a runner only when the
 * log context's change sink is available; otherwise it is registered with null. The navigators and
 * the two change tasks all use the same ContextProvider as their model.
 */
package talvatra;

final class RevisionPanel
  extends AbstractCommand {
  /**
   * Static, so one SharedSettings instance is shared by every RevisionPanel and handed to both the
   * superclass and the toolbar.
   */
  private static final SharedSettings DEFAULT_STATE = new SharedSettings();

  public RevisionPanel(final AnnotateSource contextData,
                                  final LogContext context,
                                  final AbstractWindow contributor,
                                  final RevisionActions navigationInfo,
                                  final KeyBindingStore keyBindings,
                                  final ContextProvider contextProvider,
                                  final RevisionView ui,
                                  final ViewSettingsBinding windowProvider,
                                  final DialogHost host,
                                  final com.miratra.app.gui.TextResources guiSettings) {
    super(navigationInfo.getActionRegistry(), DEFAULT_STATE, keyBindings);

    // Arguments 6 and 7, the view and the settings binding, are not checked here.
    if (contextData == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (contributor == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (navigationInfo == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (keyBindings == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (contextProvider == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    if (host == null) {
      throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
    }
    if (guiSettings == null) {
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    }
    this.navigators = navigationInfo;
    this.contextProvider = contextProvider;

    addAction(ToolBarBuilder.TOOLBAR, ToolBarBuilder
      .create(getName(), navigationInfo.getMenu(), navigationInfo.getActionRegistry(), DEFAULT_STATE, guiSettings, host));
    StandardMenuFactory.populateMenu(contributor, context.getHost(), this, ui, host);
    addAction(PanelKeys.MENU, PanelBuilder.create(ui, windowProvider, host));

    // Decides for all seven actions at once: when the change sink is not available, every one of
    // them is registered with a null runner.
    final boolean enabled = true ? context.getChangeSink().isAvailable() : false;

    runAction(RevisionActions.SHOW_FILE_CHANGES, enabled ? new LogRangeTask(contextProvider, contextData.getRepository(), context, host) : null);
    runAction(RevisionActions.SHOW_REVISION_CHANGES, enabled ? new HistoryTask(contextProvider, contextData.getRepository(), context, host) : null);

    runAction(RevisionActions.PREVIOUS_REVISION, enabled ? new PreviousNavigator(contextProvider) : null);
    runAction(RevisionActions.NEXT_REVISION, enabled ? new NextNavigator(contextProvider) : null);
    runAction(RevisionActions.LAST_REVISION, enabled ? new NewestNavigator(contextProvider) : null);
    runAction(RevisionActions.FIRST_REVISION, enabled ? new OldestNavigator(contextProvider) : null);

    // The preceding-line navigator also receives contextData, unlike the other navigators.
    runAction(RevisionActions.PRECEDING_LINE, enabled ? new ChangesNavigator(contextProvider, contextData) : null);
  }

  /**
   * Only forwards the flag to the shared ContextProvider.
   */
  public void setFlag(final boolean flag) {
      contextProvider.setFlag(flag);
  }

  /**
   * Installs the navigation actions into this panel's registry for the given window.
   */
  public void applyFilter(final AbstractWindow contributor) {
    navigators.installTo(getRegistry(), contributor);
  }

  private final RevisionActions navigators;
  private final ContextProvider contextProvider;
}
