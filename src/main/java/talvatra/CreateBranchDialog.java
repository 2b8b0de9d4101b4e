package talvatra;

import com.miratra.app.gui.R;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Collects the path of a new branch, relative to the folder that holds the source, and the commit
 * message of the copy; cancel2 stores both for the caller.
 */
final class CreateBranchDialog extends ExtendedDialog implements TextSupplier, DialogListener2 {

  private final RepositoryUrl source;
  private final TextPanelFactory textPanelFactory;
  private final DialogHost dialogHost;

  private SingleLineTextField pathField;

  private InputBase messageField;

  private RepositoryUrl targetUrl;

  private String message;

  public CreateBranchDialog(@NotNull RepositoryUrl source, @NotNull TextPanelFactory textPanelFactory, @NotNull DialogHost dialogHost) {
    super(268437616, "Create a branch in the repository", "Enter the name or relative path of the new branch, beside '" + source.getName() + "', and provide a message used for the commit.", dialogHost);
    this.source = source;
    this.textPanelFactory = textPanelFactory;
    this.dialogHost = dialogHost;
    setTitle("Create Branch");
    getButtonsPanel().setOkText("Create");
  }

  /**
   * Returns the suggested message text, or null while the path is invalid.
   */
  public String getSuggestedText() {
    final RepositoryUrl target = getTarget();
    if (target == null) {
      return null;
    }
    // For source .../trunk and the name feature, this gives "Created branch '<path of
    // .../feature>' from '<path of .../trunk>'."
    return "Created branch '" + target.getPathString() + "' from '" + source.getPathString() + "'.";
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite) {
    final Composite panel = R.createPanel(composite);
    pathField = SingleLineTextField.createSingleLine("Name:", panel);
    pathField.setVisibleWidth(20);

    messageField = textPanelFactory.create(Labels.defaultText(), dialogHost, panel);

    final SuggestedTextTracker tracker = new SuggestedTextTracker(messageField, this);
    // The tracker refreshes the message suggestion as the path changes.
    tracker.acceptField(pathField);
    // Fills in the message once when the dialog opens, before anything is typed.
    tracker.refresh();

    getFormContext().addField(pathField, this);

    final BindingContext context = BindingContext.create();
    pathField.bind(context);
    messageField.bind(context);
    context.finish();

    final GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();

    grid.addRowFixed();
    grid.addDefaultRowGap();

    grid.addRowFixed();
    grid.addDefaultRowGap();

    // Only the message row grows when the dialog is resized.
    grid.addRowResizable(30);

    grid.placeControl(pathField, 0, 0);
    grid.placeControl(messageField.getLabelControl(), 2, 0, 1, 3, true, true, true, false);
    grid.placeControl(messageField.getTextControl(), 4, 0, 1, 3);
    return panel;
  }

  public void validate(@NotNull AbstractEditor editor) throws DialogException {
    // Only the path field is validated here.
    if (editor == pathField && getTarget() == null) {
      throw new DialogException("Please enter a valid branch path.");
    }
  }

  @Override
  protected void cancel2() {
    // Values are read before closing, because the widgets are disposed afterwards.
    targetUrl = getTarget();
    message = messageField.getText();
    super.cancel2();
  }

  public RepositoryUrl getTargetUrl() {
    // Set only in cancel2, so it is null before the dialog closes.
    return targetUrl;
  }

  public String getMessage() {
    return message;
  }

  private RepositoryUrl getTarget() {
    // Surrounding spaces are dropped and backslashes become slashes, so " a\b " is read as "a/b".
    final String text = pathField.getText().trim().replace('\\', '/');
    // A source without a parent has no folder to put a branch beside, so no target exists.
    final RepositoryUrl parent = source.getParent();
    if (parent == null || !RepoPath.isValid(text)) {
      return null;
    }
    final RepoPath path = RepoPath.parse(text);
    // The path is resolved against the source's parent, e.g. source .../trunk with the name
    // feature gives .../feature; the root path alone is rejected.
    return path.isRoot() ? null : parent.withPath(path);
  }
}
