package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Asks for the path of a new directory and whether to schedule it for addition; both are read back
 * after closing.
 */
final class CreateLocalDirectoryDialog
        extends ExtendedDialog
        implements DialogListener2 {

  private AbstractTextField nameField;
  private CheckBoxField scheduleCheckBox;

  private RepoPath directory;
  private boolean addRequested;

  public CreateLocalDirectoryDialog(DialogHost settings) {
    super(
            268437616,
            CreateDirectoryTexts.getShortDescription(),
            CreateDirectoryTexts.getHint(),
            Icons.getCreateDirectoryIcon(),
            settings
    );
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    setTitle((CreateDirectoryTexts.getTitle()));
    getOkButton().setText(CreateDirectoryTexts.getDialogTitle());
  }

  public void validate(AbstractEditor control) throws DialogException {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (control == this.nameField) {
      // Backslashes are turned into slashes first, so Windows-style input parses as repository
      // paths.
      String name = getNameText();
      if (name == null) {
        // An empty name only blocks confirmation, without a message.
        throw new DialogException();
      }
      // Uses the same parsing as cancel2, so a path accepted here is also the one stored.
      RepoPath targetDirectory = CreateLocalDirectoryAction.parseDirectory(name);
      if (targetDirectory == null) {
        throw new DialogException("Please enter a valid directory path.");
      }
    }

  }

  @Override
  protected Control createContent(Composite panel) {
    if (panel == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Composite composite = com.miratra.app.gui.Composites.create(panel);
    this.nameField = SingleLineTextField.createSingleLine(CreateDirectoryTexts.getNameLabel(), composite);
     this.scheduleCheckBox = new CheckBoxField(CreateDirectoryTexts.getScheduleLabel(), composite);
    // Scheduling for addition is on by default.
    this.scheduleCheckBox.setSelected(true);
    BindingRegistry formContext = getFormContext();
    // Checks on the name field go through validate on this dialog.
    formContext.addListener(this.nameField, this);
    BindingContext bindingContext = BindingContext.create();
    this.nameField.bind(bindingContext);
    this.scheduleCheckBox.bind(bindingContext);
    bindingContext.apply();
    GridBuilder GridBuilder = new GridBuilder(composite);
    GridBuilder.addColumnFixed();
    GridBuilder.addDefaultColumnPadding();
    GridBuilder.addColumnResizable();
    GridBuilder.addRowFixed();
    GridBuilder.addDefaultRowGap();
    GridBuilder.addRowFixed();
    GridBuilder.addDefaultRowGap();
    GridBuilder.addRowFixed();
    // The name field takes row 0, and the example path hint sits under the text column in row 2.
    GridBuilder.placeControl(this.nameField, 0, 0);
    GridBuilder.placeControl(com.miratra.app.gui.Labels.createLabel(
            CreateDirectoryTexts.getExamplePath(),
            com.miratra.app.gui.SwtThreads.getResources().getHintFont(),
            composite
    ), 2, 2);

    // The check box spans all three columns of row 4.
    GridBuilder.placeControl(this.scheduleCheckBox.getControl(), 4, 0, 1, 3,
            true,
            true,
            true,
            false
    );
    Composite composite1 = composite;
    if (composite1 == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return composite1;
  }

  @Override
  protected void cancel2() {
    // Parsed again from the final text; never null here, since confirmation requires a valid path.
    this.directory = CreateLocalDirectoryAction.parseDirectory(getNameText());
    // Read before closing, while the check box still exists.
    this.addRequested = this.scheduleCheckBox.isSelected();
    super.cancel2();
  }

  public RepoPath getDirectory() {
    // Null until the dialog is confirmed.
    return this.directory;
  }

  public boolean isAddRequested() {
    return this.addRequested;
  }

  /**
   * Not trimmed, unlike the branch dialog, so surrounding spaces reach parseDirectory.
   */
  private String getNameText() {
    return this.nameField.getText().replace('\\', '/');
  }

}
