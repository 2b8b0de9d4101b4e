/*
 * Collects the target of a repository-side copy and turns it into a RemoteCopyCommand.
 * createContent builds and lays out the fields and prefills them from the copied item's location
 * relative to the repository root. It also registers this dialog as validation listener on the
 * target directory and name fields. cancel2 reads the fields and stores the command, which
 * getCommand hands to the CopyDialogTask; getCommand throws until cancel2 has run.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class CopyDialog
        extends ExtendedDialog
        implements DialogListener2 {


  /**
   * Repository root shown in the location field and used as the base for the prefilled relative
   * target path.
   */
  private final RepositoryUrl pathRoot;
  private SingleLineTextField urlField;
  private LocalPathChooser browser;
  private SingleLineTextField nameField;
  private InputBase revisionField;
  private final AbstractStatus copySource;
  /**
   * Node of the copied item, read in the constructor; it becomes the source of the copy command.
   */
  private final RepositoryLocation sourceUrl;
  private final ExternalsRevisionPanel pathPanel;
  /**
   * Null until cancel2 builds it from the field values.
   */
  private RemoteCopyCommand command;
  private final ServiceContext2 project;

  public CopyDialog(RepositoryUrl pathRoot, AbstractStatus copySource, ServiceContext2 project, DialogHost settings) {
    super(2160, CopyTexts.getShortDescription(), CopyTexts.getHint(), settings);
    if (settings == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.pathRoot = pathRoot;
    this.copySource = copySource;
    this.project = project;
    this.sourceUrl = copySource.getNode();
    this.pathPanel = new ExternalsRevisionPanel(new ControlFactory(project.getRevisionSource()));
    setTitle((CopyTexts.getTitle()));
    getOkButton().setText((CopyTexts.getButtonLabel()));
  }

  /**
   * Reached for the two fields registered in bindControls. A name field whose getTextOrNull is
   * null is rejected. The target directory must resolve through the chooser, and its
   * InvalidFieldException message is passed on as a DialogException. Any other control passes
   * unchecked.
   */
  public void validate(AbstractEditor control) throws DialogException {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (control == this.nameField) {
      String name = this.nameField.getTextOrNull();
      if (name == null) {
        throw new DialogException("Enter the name for the item in the repository.");
      }
    } else if (control == this.urlField) {
      try {
        this.browser.resolveTargetOrFail(false);
      } catch (InvalidFieldException e) {
        throw new DialogException(e.getMessage());
      }
    }
  }

  @Override
  protected Control createContent(Composite panel) {
    if (panel == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    Composite composite = com.miratra.app.gui.Composites.create(panel);
    TrackGroup trackGroup = new TrackGroup();
    LocationField sourceButton = new LocationField((CopyTexts.getRepositoryLabel()), this.project.getContext().getTree(), composite);
    ValueField sourceCombo = ValueField.create((CopyTexts.getSourceLabel()), composite);
    this.urlField = SingleLineTextField.createSingleLine(CopyTexts.getTargetDirectoryLabel(), composite);
    this.browser = LocalPathChooser.create(this.urlField, this.project, sourceButton, getWindow(), false);
    Control browseButton = this.browser.createBrowseButton(composite);
    Composite namePanel = com.miratra.app.gui.Composites.create(composite);
    this.nameField = SingleLineTextField.createSingleLine((CopyTexts.getNameLabel()), namePanel);
    final int width = 15;
    this.nameField.setVisibleWidth(width);
    GridBuilder.layoutPanelWithSpacing(this.nameField);
    TextPanelFactory eventBus = this.project.getEventBus();
    this.revisionField = eventBus.create(Labels.defaultText(), getWindow(), composite);
    Control pathTreePanel = this.pathPanel.createControl(null, composite);
    bindControls(getFormContext());
    sourceButton.setLocation(this.pathRoot);
    sourceCombo.setText(this.sourceUrl.getDisplayPath());
    // When the copied item has a location, its path relative to the root is split. The parent path
    // preselects the target directory and the last name fills the name field. Otherwise both stay
    // empty and only the path panel receives the null location.
    RepositoryUrl preselectedTarget = this.copySource.getLocation();
    if (preselectedTarget != null) {
      RepoPath relativePath = preselectedTarget.getRelativePath(this.pathRoot);
      this.browser.setPath(relativePath.getParentPath());
      this.nameField.setText(relativePath.getName());
    }
    this.pathPanel.selectPath(preselectedTarget, this.pathRoot);
    // Every control joins one binding context, and apply is called once after all are bound.
    BindingContext bindingContext = BindingContext.create();
    sourceButton.bind(bindingContext);
    sourceCombo.bind(bindingContext);
    this.browser.attachTo(bindingContext);
    this.nameField.bind(bindingContext);
    this.revisionField.bind(bindingContext);
    this.pathPanel.bindState(bindingContext);
    bindingContext.apply();
    TrackGroup secondRow = new TrackGroup();
    // Five columns (fixed, padding, resizable, padding, fixed) and thirteen rows are declared.
    // placeControl takes the row index first and the column second, so controls sit on even rows 0
    // to 12 and columns 1 and 3 stay empty as padding.
    GridBuilder GridBuilder = new GridBuilder(composite);
    GridBuilder.addColumnFixed(0, trackGroup);
    GridBuilder.addDefaultColumnPadding();
    GridBuilder.addColumnResizable();
    GridBuilder.addDefaultColumnPadding();
    GridBuilder.addColumnFixed();
    GridBuilder.addRowFixed(0, secondRow);
    GridBuilder.addDefaultRowGap();
    GridBuilder.addRowFixed(0, secondRow);
    GridBuilder.addDefaultRowPadding();
    GridBuilder.addRowFixed(0, secondRow);
    GridBuilder.addDefaultRowGap();
    GridBuilder.addRowFixed(0, secondRow);
    GridBuilder.addDefaultRowPadding();
    GridBuilder.addRowFixed();
    GridBuilder.addDefaultRowGap();
    // Row 10 is the only resizable row, so the message control placed there takes any extra
    // height.
    GridBuilder.addRowResizable();
    GridBuilder.addDefaultRowPadding();
    GridBuilder.addRowFixed();
    GridBuilder.placeControl(sourceButton, 0, 0, 1, 3);
    GridBuilder.placeControl(sourceCombo, 2, 0, 1, 3);
    GridBuilder.placeControl(this.urlField, 4, 0);
    GridBuilder.placeControl(browseButton, 4, 4);
    int nameLabelSpan = 3;
    // The name panel starts at column 2 and spans three columns, ending under the browse button's
    // column 4.
    GridBuilder.placeControl(namePanel, 6, 2, 0x1, nameLabelSpan);
    GridBuilder.placeControl(this.revisionField.getLabel(), 8, 0, 1, 5, true, true, true, false);
    GridBuilder.placeControl(this.revisionField.getControl(), 10, 0, 1, 5);
    GridBuilder.placeControl(pathTreePanel, 12, 0, 1, 5);
    Composite composite1 = composite;
    if (composite1 == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return composite1;
  }

  @Override
  protected void setInitialFocus() {
    this.urlField.focus();
  }

  /**
   * Stores the command before delegating to the superclass, so getCommand has a value afterwards.
   * The target URL is the chooser's resolved directory with the typed name appended as a child
   * path. The message field text becomes the commit message, and the path panel supplies both the
   * custom-externals flag and its selected base path.
   */
  @Override
  protected void cancel2() {
    Diagnostics.checkNotNull(this.sourceUrl);
    RepositoryUrl targetLocation = this.browser.resolveTarget(false).getUrl().getChild(RepoPath.parse(this.nameField.getTextOrNull()));
    String commitMessage = this.revisionField.getText();
    final boolean useExternalRevisions = this.pathPanel.isCustomOption();
    RepositoryUrl externalsBase = this.pathPanel.getSelectedPath();
    this.command = new RemoteCopyCommand(this.sourceUrl, targetLocation, commitMessage, useExternalRevisions, externalsBase);
    super.cancel2();
  }

  public CommandFactory getCommand() {
    CommandFactory commandFactory = this.command;
    if (commandFactory == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return commandFactory;
  }

  private void bindControls(BindingRegistry context) {
    context.addListener(this.urlField, this);
    context.addListener(this.nameField, this);
  }

}
