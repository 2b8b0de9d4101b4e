/*
 * Offers an action that diffs the history view's selected entry, comparing its previous URL and
 * revision against its current URL and revision. create returns null when the feature flags report
 * no date; otherwise the constructor checks every argument and registers the action with the
 * HistoryContext, whose fireChanged calls update() on each registered action. isAvailableFor
 * enables the action only for an idle context and a selected entry with existing details and all
 * four URL and revision values. performFor relies on those checks, packs both sides into a
 * RevisionPair and hands it to PairDiffTask.schedule along with the context's providers.
 */
package talvatra;

public final class ChangesAction extends AbstractAction {
  private final Logger4 callback;
  private final DialogHost context;
  private final DialogBuilderFactory repository;
  private final TaskExecutor options;

  /**
   * Returns null instead of an action when getFeatureFlags().hasAnyDate() is false, so callers
   * must handle a null result; only historyContext is checked here, and the constructor checks the
   * rest.
   */
  public static ChangesAction create(HistoryContext historyContext, DialogHost context,
                                     DialogBuilderFactory repository, TaskExecutor options,
                                     Logger4 callback) {
    if (historyContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (!historyContext.getFeatureFlags().hasAnyDate()) {
      return null;
    }

    return new ChangesAction(historyContext, context, repository, options, callback);
  }

  private ChangesAction(HistoryContext historyContext, DialogHost context, DialogBuilderFactory repository,
                        TaskExecutor options, Logger4 callback) {
    super(historyContext);

    if (historyContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (repository == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (options == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (callback == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }

    this.context = context;
    this.repository = repository;
    this.options = options;
    this.callback = callback;

    // Registration puts this action in the context's list, so every fireChanged refreshes its
    // state through update().
    historyContext.registerAction(this);
  }

  protected boolean isAvailableFor(HistoryContext context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // While the context's busy count is above zero the action stays disabled.
    if (context.isBusy()) {
      return false;
    }

    ChangeMessage entry = context.getSelectedEntry();
    if (entry == null) {
      return false;
    }

    EntryDetails details = entry.getDetails();
    RepositoryUrl firstUrl = entry.getPreviousUrl();
    RepositoryUrl secondUrl = entry.getUrl();
    Long secondRevision = entry.getRevision();
    Long firstRevision = entry.getPreviousRevision();

    // All four URL and revision values must be non-null because performFor builds both
    // FixedUrlRevision sides from them without further checks; details is dereferenced unguarded,
    // so a selected entry is expected to carry details.
    return details.exists() && secondRevision != null && firstRevision != null && firstUrl != null && secondUrl != null;
  }

  protected void performFor(HistoryContext context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Relies on isAvailableFor having returned true for the same selection; with no selected
    // entry, checkNotNull fails here.
    ChangeMessage entry = Diagnostics.checkNotNull(context.getSelectedEntry());

    Long firstRevision = entry.getPreviousRevision();
    Long secondRevision = entry.getRevision();

    // The previous URL and revision form the first side and the current ones the second, so the
    // pair spans what this revision changed.
    FixedUrlRevision first = new FixedUrlRevision(entry.getPreviousUrl(), firstRevision);
    FixedUrlRevision second = new FixedUrlRevision(entry.getUrl(), secondRevision);
    RevisionPair pair = new RevisionPair(first, second);

    // this.context is the DialogHost field, not the HistoryContext parameter of the same name; the
    // view state's tag and branch layouts feed the label provider.
    PairDiffTask.schedule(pair, context.getTreeProvider(), context.getRepositoryInfo().getProvider(),
                          this.context, context.getRepositoryAccess(), new LayoutLabelProvider(context.getViewState().getTagBranchLayouts()), repository,
                          options, callback);
  }

  /**
   * Untyped AbstractAction hooks cast to HistoryContext, so any other argument type throws
   * ClassCastException.
   */
  @Override
  protected void perform(Object context) {
    performFor((HistoryContext) context);
  }

  @Override
  protected boolean isAvailable(Object context) {
    return isAvailableFor((HistoryContext) context);
  }
}
