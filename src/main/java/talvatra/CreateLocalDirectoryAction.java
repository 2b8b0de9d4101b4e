package talvatra;

/**
 * Asks for a new directory path below the single selected item.
 */
public final class CreateLocalDirectoryAction extends SingleSelectionAction {

  /**
   * Returns null when the view model is disabled, so callers must handle an absent action.
   */
  public static CreateLocalDirectoryAction create(ActionSelectionContext activationContext, ViewContext session) {
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (session == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    DatedLicense model = session.getViewModel();
    // This factory checks isEnabled, where the copy actions check isAvailable.
    if (!model.isEnabled()) {
      return null;
    }
    return new CreateLocalDirectoryAction(activationContext, session);
  }

  /**
   * Returns null for invalid text or an empty path; the dialog and the command both rely on this.
   */
  public static RepoPath parseDirectory(String text) {
    if (!RepoPath.isValid(text)) {
      return null;
    }
    RepoPath result = RepoPath.parse(text);
    // A valid but empty path is treated the same as invalid text.
    if (result.isEmpty()) {
      return null;
    }
    return result;
  }

  private CreateLocalDirectoryAction(ActionSelectionContext activationContext, ViewContext session) {
    super(activationContext, session);
    if (activationContext == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (session == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // Registers this action with the context it was built for.
    activationContext.setAction(this);
  }

  @Override
  protected boolean isApplicable(ListSelection list, ItemSelection items) {
    AbstractStatus status = items.getSingle();
    // Needs exactly one selected item, and all items must be in one of the addition kinds.
    return status != null && items.allInChecked(CreateDirectoryCommand.ADDITION_KINDS, true);
  }

  @Override
  protected void performOnList(ActionSelectionContext activationContext, ListSelection selection) {
    // Never reached: isApplicable only accepts item selections.
    Diagnostics.check(false);
  }

  @Override
  protected void performOnItems(ActionSelectionContext activationContext, ItemSelection selection) {
    DialogHost settings = context.getDialogHost();
    CreateLocalDirectoryDialog dialog = new CreateLocalDirectoryDialog(settings);
    // The task gets the dialog, so it can read the path and the add choice after confirmation.
    dialog.open(new CreateDirectoryTask(this, dialog, selection));
  }

  static ViewSpec getTitle() {
    return ViewSpec.create("Create Directory");
  }

}
