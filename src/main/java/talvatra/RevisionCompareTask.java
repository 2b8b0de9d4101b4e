/*
 * Offers comparing one selected entry with the revision before its last change. A task is created
 * only when the view model is enabled. It applies to a single DEFAULT_SET entry that has a target
 * and a working revision. Performing it queues a PreviousRevisionCompare job built from that
 * working revision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionCompareTask extends SingleSelectionAction {
  private final Logger4 settings;
  private final ProjectView listener;
  private final DialogFactory contextProvider;
  private final ChangeDetector branchProvider;

  @Nullable
  public static RevisionCompareTask create(ActionSelectionContext actionContext, ProjectView projectView, ChangeDetector changeDetector,
                                           DialogFactory dialogFactory,
                                           Logger4 logger,
                                           ViewContext viewContext) {
    // Returns null instead of a task when the view model is disabled, so callers must cope with
    // having no action.
    if (!viewContext.getViewModel().isEnabled()) {
      return null;
    }

    return new RevisionCompareTask(actionContext, projectView, changeDetector, dialogFactory, logger, viewContext);
  }

  private RevisionCompareTask(@NotNull ActionSelectionContext actionContext, @NotNull ProjectView listener, @NotNull ChangeDetector branchProvider,
                              @NotNull DialogFactory contextProvider,
                              @NotNull Logger4 settings,
                              @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);

    this.listener = listener;
    this.branchProvider = branchProvider;
    this.contextProvider = contextProvider;
    this.settings = settings;

    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, @Nullable ItemSelection items) {
    // Requiring a working revision lets performOnList unbox it to a long without a null check.
    return selection.containsOnly(CompareWithRevisionCommand.DEFAULT_SET) && selection.isSingle() && selection.isAllHaveTarget() && selection.getSingle().getWorkingRevision() != null;
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items) {
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
    // isApplicable already requires a single entry, so checkNotNull only guards that assumption.
    final FileEntryStatus entry = Diagnostics.checkNotNull(selection.getSingle());

    final long revision = entry.getWorkingRevision();
    // useBaseNotWorkingCopy is false and useRevisionTarget is true. The working revision is used
    // both in the UrlRevision and for PreviousRevisionCompare's lookup.
    PreviousRevisionCompare compare =
        new PreviousRevisionCompare(this, entry.getNode(), branchProvider, false, UrlRevision.ofRevision(entry.getLocation(), revision),
            listener, contextProvider, new LayoutLabelFinder(context), context, settings,
            true, revision, entry);
    // The compare is submitted to the job queue, whereas ArbitraryRevisionAction executes its
    // command through the command invoker.
    context.getJobQueue().submit(CommandWrapper.create(context, compare));
  }

}
