/*
 * Offers comparing one selected entry through CompareWithRevisionCommand with no selected
 * revision. The static launch does the work and can also be called without a task. create returns
 * null when the view model is disabled. performOnList forwards the single selected entry and the
 * stored services to launch.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WorkingCopyCompareTask extends SingleSelectionAction {
  private final Logger4 settings;
  private final ProjectView listener;
  private final DialogFactory contextProvider;
  private final ChangeDetector branchProvider;

  /**
   * Precondition: the view model is enabled, as create checks before any task exists. Runs
   * CompareWithRevisionCommand for the entry's repository URL with a null revision.
   */
  public static void launch(FileEntryStatus entry, ChangeDetector changeDetector, ProjectView projectView,
                            DialogFactory dialogFactory, Logger4 logger,
                            ViewContext viewContext) {
    // The precondition is checked before any command is built.
    Diagnostics.check(viewContext.getViewModel().isEnabled());
    // The third argument is false here, where ArbitraryRevisionAction passes the dialog's pristine
    // choice. The selected revision is null, and ofNullable pairs the entry's location with a null
    // revision.
    final CompareWithRevisionCommand action = CompareWithRevisionCommand.create(entry.getNode(), changeDetector, false,
        UrlRevision.ofNullable(entry.getLocation(), null), null, projectView, dialogFactory,
        new LayoutLabelFinder(viewContext), viewContext, logger, false);
    // Queued on the job queue in the same way as RevisionCompareTask's compare.
    viewContext.getJobQueue().submit(CommandWrapper.create(viewContext, action));
  }

  @Nullable
  public static WorkingCopyCompareTask create(ActionSelectionContext actionContext, ProjectView projectView, ChangeDetector changeDetector,
                                              DialogFactory dialogFactory,
                                              Logger4 logger,
                                              ViewContext viewContext) {
    // This mirrors launch's precondition, so the check holds when the task is created.
    if (!viewContext.getViewModel().isEnabled()) {
      return null;
    }

    return new WorkingCopyCompareTask(actionContext, projectView, changeDetector, dialogFactory, logger, viewContext);
  }

  private WorkingCopyCompareTask(@NotNull ActionSelectionContext actionContext, @NotNull ProjectView listener, @NotNull ChangeDetector branchProvider,
                                 @NotNull DialogFactory contextProvider,
                                 @NotNull Logger4 settings,
                                 @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);

    this.listener = listener;
    this.branchProvider = branchProvider;
    this.contextProvider = contextProvider;
    this.settings = settings;

    // Registered only after every field is assigned, as in the other compare tasks.
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, @Nullable ItemSelection items) {
    // Unlike RevisionCompareTask, no working revision is required.
    return selection.containsOnly(CompareWithRevisionCommand.DEFAULT_SET) && selection.isSingle() && selection.isAllHaveTarget();
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items) {
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
    // isApplicable guarantees a single entry, and checkNotNull guards that assumption before
    // launch runs.
    launch(Diagnostics.checkNotNull(selection.getSingle()), branchProvider, listener, contextProvider, settings, context);
  }
}
