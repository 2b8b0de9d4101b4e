/*
 * Offers Annotate for a single selected file, and applies only when the list selection holds
 * exactly one entry whose kind is in WorkingCopyAnnotateCommand.defaultOptions. Running the action
 * opens an AnnotateView for the entry's location. On the primary choice, AnnotateTask reads the
 * chosen range and the binary flag and starts the annotate command. The collaborators kept in the
 * fields are passed on by AnnotateTask into the log context.
 */
package talvatra;

public final class AnnotateCommand extends SingleSelectionAction {
  public AnnotateCommand(final ActionSelectionContext context, final ProjectView ui, final ChangeDetector changeDetector, final LogHost recentCommandsProvider,
                         final ServiceContext3 changeFlags, final ViewContext eventSource, final TextPanelFactory textPanelFactory) {
    super(context, eventSource);
    // Every constructor argument is required, and the number in each message is that argument's
    // position in the parameter list.
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (ui == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (changeDetector == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (recentCommandsProvider == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (changeFlags == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (eventSource == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    if (textPanelFactory == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    view = ui;
    host = recentCommandsProvider;
    this.changeDetector = changeDetector;
    filter = changeFlags;
    this.textPanelFactory = textPanelFactory;
    context.setAction(this);
  }

  @Override
  protected boolean isApplicable(final ListSelection selection, final ItemSelection singleSelection) {
    return selection.isAllKindsIn(WorkingCopyAnnotateCommand.defaultOptions) && selection.isSingle();
  }

  @Override
  protected void performOnItems(final ActionSelectionContext context, final ItemSelection singleSelection) {
    // Annotate works only on list selections, so an item-tree selection that reaches this method
    // throws.
    throw new AssertionFailure();
  }

  @Override
  protected void performOnList(final ActionSelectionContext context, final ListSelection singleSelection) {
    final FileEntryStatus entry = Diagnostics.checkNotNull(singleSelection.getSingle());
    final DialogHost host = this.context.getWindow();
    // The same host window serves as the dialog's receiver and is later given to the annotate
    // command; the availability of the view model is passed as the last argument.
    final AnnotateView dialog = new AnnotateView(entry.getLocation(), this.host, this.filter, host, this.context.getViewModel().isAvailable());

    dialog.open(new AnnotateTask(this, dialog, entry, host));
  }

  /**
   * Package-visible so that AnnotateTask can build the log context from these fields.
   */
  final ProjectView view;
  final LogHost host;
  final ChangeDetector changeDetector;
  final ServiceContext3 filter;

  final TextPanelFactory textPanelFactory;
}
