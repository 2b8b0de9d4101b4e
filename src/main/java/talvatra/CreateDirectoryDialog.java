/*
 * Collects the relative path for a new directory, a commit message and whether to add trunk,
 * branches and tags. cancel2 copies these into fields for CreateDirectoryCallback to read.
 * getSuggestedText supplies a default message, which a SuggestedTextTracker ties to the message
 * panel, the path field and, when structure is offered, the checkbox. validate rejects a missing
 * or invalid path. If structure is requested and the parent or target path has a trunk, branches
 * or tags segment, cancel2 opens a confirmation instead of finishing, and closeConfirmed finishes
 * the dialog afterwards.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.R;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CreateDirectoryDialog extends ExtendedDialog implements TextSupplier, DialogListener2 {

  private final RepoPath parentUrl;
  private final boolean createStructure;
  private final TextPanelFactory textPanelFactory;
  private final DialogHost dialogHost;

  private SingleLineTextField pathField;

  private InputBase treeSelector;

  private CheckBoxField structureCheckbox;

  /**
   * These three fields are set only in cancel2 and read by CreateDirectoryCallback.
   */
  private RepoPath targetUrl;

  private String selectedPath;

  private boolean structureRequested;

  public CreateDirectoryDialog(@NotNull RepoPath parentUrl, boolean createStructure, @NotNull TextPanelFactory textPanelFactory, @NotNull DialogHost dialogHost) {
    super(268437616, "Create directory (structure) in the repository", "Enter the name or relative path of the new directory and provide a message used for the commit.", Icons.getLogIcon(), dialogHost);
    this.parentUrl = parentUrl;
    this.createStructure = createStructure;
    this.textPanelFactory = textPanelFactory;
    this.dialogHost = dialogHost;
    setTitle(RepositoryBrowserTexts.getCreateDirText());
    getButtonsPanel().setOkText(RepositoryBrowserTexts.getCreateDirTitle());
  }

  public String getSuggestedText() {
    String s = getPathText();

    // A message is suggested only for a valid path that parses as a directory, and otherwise null
    // is returned. The input is resolved against the parent and its first character is dropped, so
    // a resolved value of /proj/a/b becomes proj/a/b.
    if (s != null && RepoPath.isValid(s) && CreateLocalDirectoryAction.parseDirectory(s) != null) {
      s = RepoPath.resolve(parentUrl, s).getValue().substring(1);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Created directory '");
      stringBuilder.append(s);
      stringBuilder.append("'");

      // Reads the checkbox live, so the suggestion changes when it is toggled and the tracker
      // listens to it.
      if (structureCheckbox.isChecked()) {
        stringBuilder.append(", including trunk, branches, tags");
      }

      stringBuilder.append(".");
      return stringBuilder.toString();
    } else {
      return null;
    }
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite) {
    Composite panel = R.createPanel(composite);
    pathField = SingleLineTextField.createSingleLine(UiStrings2.getCreateDirectoryName(), panel);
    pathField.setVisibleWidth(20);

    treeSelector = textPanelFactory.create(talvatra.Labels.defaultText(), dialogHost, panel);

    SuggestedTextTracker tracker = new SuggestedTextTracker(treeSelector, this);
    tracker.acceptField(pathField);
    tracker.refresh();

    structureCheckbox = new CheckBoxField("Create default project structure for trunk, branches and tags", panel);
    structureCheckbox.setChecked(createStructure);

    // The tracker hears the checkbox only when structure was offered from the start; otherwise
    // toggling it does not refresh the suggestion.
    if (createStructure) {
      structureCheckbox.addListener(tracker);
    }

    // Registers this dialog as the validator of pathField, which routes checks to validate.
    getFormContext().addField(pathField, this);

    BindingContext context = BindingContext.create();
    pathField.bind(context);
    structureCheckbox.bind(context);
    treeSelector.bind(context);
    context.finish();

    GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed();
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();

    grid.addRowFixed();
    grid.addDefaultRowGap();

    grid.addRowFixed();
    grid.addDefaultRowGap();

    grid.addRowFixed();
    grid.addDefaultRowPadding();

    grid.addRowFixed();
    grid.addDefaultRowGap();

    grid.addRowResizable(30);

    grid.placeControl(pathField, 0, 0);
    grid.placeControl(Labels.createLabel(CreateDirectoryTexts.getExamplePath(), SwtThreads.getResources().getSmallFont(), panel), 2, 2);

    grid.placeControl(structureCheckbox.getControl(), 4, 0, 1, 3, true, true, true, false);
    grid.placeControl(treeSelector.getLabelControl(), 6, 0, 1, 3, true, true, true, false);
    grid.placeControl(treeSelector.getTextControl(), 8, 0, 1, 3);
    return panel;
  }

  public void validate(@NotNull AbstractEditor abstractEditor) throws DialogException {
    if (abstractEditor == pathField) {
      String s = getPathText();

      // A missing path fails without a message, while a path that is present but invalid gets one.
      if (s == null) {
        throw new DialogException();
      } else if (!RepoPath.isValid(s) || CreateLocalDirectoryAction.parseDirectory(s) == null) {
        throw new DialogException("Please enter a valid directory path.");
      }
    }
  }

  @SuppressWarnings("RedundantIfStatement")
  @Override
  protected void cancel2() {
    // All three values are stored before branching, so they are set whether the dialog closes now
    // or after confirmation.
    targetUrl = CreateLocalDirectoryAction.parseDirectory(getPathText());
    selectedPath = treeSelector.getText();
    structureRequested = structureCheckbox.isChecked();

    if (!structureRequested) {
      super.cancel2();
      return;
    }

    // The warning applies when either the parent or the new path contains such a segment, for
    // example parent /proj/trunk with target lib.
    if (!isTrunkOrBranchPath(parentUrl) && !isTrunkOrBranchPath(targetUrl)) {
      super.cancel2();
      return;
    }

    ButtonsDialog dialog = new ButtonsDialog(getTitle(),
        "Are you sure you want to create directories 'trunk', 'branches' and 'tags'?", "It looks like the directory is already within a trunk, branches or tags directory.",
        "Create Directories", true, null,
        dialogHost);
    // The dialog stays open here; it closes only if the confirmation's primary choice calls
    // closeConfirmed.
    dialog.open(new CreateDirectoryConfirmCallback(this));
  }

  // Finishes the dialog after the structure warning was confirmed, without asking again.
  void closeConfirmed() {
    super.cancel2();
  }

  public RepoPath getTargetUrl() {
    return targetUrl;
  }

  public String getSelectedPath() {
    return selectedPath;
  }

  public boolean isStructureRequested() {
    return structureRequested;
  }

  private boolean isTrunkOrBranchPath(@NotNull RepoPath path) {
    // Walks from the path up through its parents and compares each name in lower case, so Trunk or
    // TAGS also match.
    for (RepoPath current = path; current != null; current = current.getParent()) {
      String s = current.getName().toLowerCase();

      if (CompareUtils.equal((Object) s, (Object) "trunk") || CompareUtils.equal((Object) s, (Object) "branches")
          || CompareUtils.equal((Object) s, (Object) "tags")) {
        return true;
      }
    }

    return false;
  }

  private String getPathText() {
    String s = pathField.getText();
    // Backslashes become forward slashes, so a\b is validated and parsed as a/b.
    return s != null ? s.replace('\\', '/') : s;
  }



}
