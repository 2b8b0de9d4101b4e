/*
 * Offers comparing one selected entry with any repository revision. The action applies only when
 * the selection holds a single CompareWithRevisionCommand.DEFAULT_SET entry that has a target.
 * Performing it opens a CompareWithRevisionDialog, and that dialog's primary choice is handled by
 * ArbitraryRevisionAction. The package-private fields are read by that action to build the
 * command.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArbitraryRevisionTask extends SingleSelectionAction {
  final ProjectView listener;
  final DialogFactory contextProvider;
  final ChangeDetector branchProvider;
  private final ServiceContext2 revisionChooser;
  private final ServiceContext3 selectionProvider;
  final Logger4 settings;

  public ArbitraryRevisionTask(@NotNull ActionSelectionContext actionContext, @NotNull ProjectView listener, @NotNull ChangeDetector branchProvider,
                               @NotNull DialogFactory contextProvider,
                               @NotNull ServiceContext2 revisionChooser,
                               @NotNull ServiceContext3 selectionProvider,
                               @NotNull Logger4 settings,
                               @NotNull ViewContext viewContext) {
    super(actionContext, viewContext);

    this.revisionChooser = revisionChooser;
    this.selectionProvider = selectionProvider;
    this.listener = listener;
    this.branchProvider = branchProvider;
    this.contextProvider = contextProvider;
    this.settings = settings;

    // The task registers itself only after every field is assigned, so the context never holds a
    // partly initialised action.
    actionContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection selection, @Nullable ItemSelection items) {
    return selection.containsOnly(CompareWithRevisionCommand.DEFAULT_SET) && selection.isSingle() && selection.isAllHaveTarget();
  }

  @Override
  protected void performOnItems(ActionSelectionContext actionContext, ItemSelection items) {
  }

  @Override
  protected void performOnList(ActionSelectionContext actionContext, ListSelection selection) {
    // isApplicable already requires a single entry, so checkNotNull only guards that assumption.
    final FileEntryStatus entry = Diagnostics.checkNotNull(selection.getSingle());

    final DialogHost dialogHost = context.getWindow();
    // The last argument passes whether the view model is enabled to the dialog's includeProperties
    // flag.
    final CompareWithRevisionDialog dialog =
        new CompareWithRevisionDialog(entry.getLocation(), context, selectionProvider,
            new PathPanelFactory(revisionChooser, selectionProvider.createSelectionContext(), dialogHost),
            context.getViewModel().isEnabled());
    dialog.open(new ArbitraryRevisionAction(this, entry, dialog));
  }
}
