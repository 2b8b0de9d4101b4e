/*
 * Action that starts a ConflictResolutionJob for the file of the history view's selected entry
 * when that entry's outcome is a conflict. create returns null when the feature flags report no
 * date; otherwise the constructor checks every argument and registers the action with the
 * HistoryContext, so fireChanged updates it. Availability needs an idle context, a selected entry
 * whose details exist, and EventOutcome.CONFLICT. performFor builds the job from the entry's file
 * entry and the context's command set and registers it through CommandWrapper.
 */
package talvatra;

public final class ShowFileLogAction extends AbstractAction {
  private final WindowServiceContext target;
  private final SessionService source;
  private final TaskExecutor options;
  private final DialogHost context;

  /**
   * Returns null when hasAnyDate() is false, so callers must handle it; config is stored as
   * target.
   */
  public static ShowFileLogAction create(HistoryContext historyContext, WindowServiceContext config, SessionService source,
                                         TaskExecutor options, DialogHost context) {
    if (historyContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (!historyContext.getFeatureFlags().hasAnyDate()) {
      return null;
    }

    return new ShowFileLogAction(historyContext, config, source, options, context);
  }

  private ShowFileLogAction(HistoryContext historyContext, WindowServiceContext config, SessionService source,
                            TaskExecutor options, DialogHost context) {
    super(historyContext);

    if (historyContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (config == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (source == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (options == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (context == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }

    this.target = config;
    this.source = source;
    this.context = context;
    this.options = options;

    historyContext.registerAction(this);
  }

  protected boolean isAvailableFor(HistoryContext context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    if (context.isBusy()) {
      return false;
    }

    ChangeMessage entry = context.getSelectedEntry();
    if (entry == null) {
      return false;
    }

    // Any other outcome, or details that do not exist, leaves the action disabled.
    return entry.getDetails().exists() && entry.getOutcome() == EventOutcome.CONFLICT;
  }

  protected void performFor(HistoryContext context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Relies on isAvailableFor having passed for the current selection; with no selected entry,
    // checkNotNull fails here.
    ChangeMessage entry = Diagnostics.checkNotNull(context.getSelectedEntry());

    // this.context is the DialogHost field, not the HistoryContext parameter of the same name.
    ConflictResolutionJob job = new ConflictResolutionJob(entry.getDetails().getFileEntry(), target, context.getCommandSet(),
                                                          source, this.context, options);

    // The job is registered under the same target it was built with.
    CommandWrapper.register(target, job);
  }

  @Override
  protected void perform(Object context) {
    performFor((HistoryContext) context);
  }

  @Override
  protected boolean isAvailable(Object context) {
    return isAvailableFor((HistoryContext) context);
  }
}
