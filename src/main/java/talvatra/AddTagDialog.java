/*
 * Dialog for creating a tag, and optionally a branch, from a project node. The user names the
 * target, picks either the working copy or a repository revision as the source, edits the commit
 * message and chooses whether an existing target is replaced. createContents opens a short-lived
 * BindingContext around the base class's content building, so createContent and addControls can
 * attach widgets to it before it is disposed. Validation callbacks check the name editor and the
 * revision selector, and change events keep the generated commit message in step with the entered
 * name. When a TagButton is pressed, prepareOperation turns the form into a RemoteCopyOperation or
 * a WorkingCopyCopyOperation, which getCopyOperation hands to the caller.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.Composites;

final class AddTagDialog extends ExtendedDialog implements ValidationCallback, ChangeListener2, DialogListener2 {
  private final DirectoryNodeStatus project;
  /**
   * True only when branch button text was given; it selects the label and commit message wording
   * and decides whether a second primary button exists.
   */
  private final boolean hasBranch;

  private final ServiceContext3 repositoryContext;
  private final TextPanelFactory panelFactory;
  private final FormStateStore dialogRegistry;

  /**
   * Holds the working copy path choice; its custom option and selected path are passed to
   * WorkingCopyCopyOperation when the working copy is the source.
   */
  private final ExternalsRevisionPanel locationPanel;
  private final TagButton tagButton;
  private final TagButton branchButton;

  private BranchTagBrowseDialog sourcePanel;
  private CheckBoxField2 workingCopyOption;
  private CheckBoxField2 repositoryOption;
  private RevisionSelector revisionSelector;
  private InputBase messagePanel;
  private OptionField replaceOption;

  /**
   * Set once in createContent to the project's location; prepareOperation resolves its own target
   * from the name editor and does not read this field.
   */
  private RepositoryUrl targetUrl;
  /**
   * Last generated commit message, kept so that updateDefaultMessage can tell whether the user has
   * edited the message text.
   */
  private String previousDefaultMessage;
  private AbstractAddTagOperation copyOperation;

  /**
   * Non-null only while createContents runs; createContent and addControls attach widgets to it
   * during that time.
   */
  private BindingContext bindings;

  public AddTagDialog(DirectoryNodeStatus project,
                      String dialogTitle,
                      String commandName,
                      String description,
                      String tagButtonText,
                      String branchButtonText,
                      ServiceContext3 repositoryContext,
                      TextPanelFactory panelFactory,
                      FormStateStore dialogRegistry,
                      DialogHost ownerHost) {
    super(268437616, commandName, description, ownerHost);

    if (repositoryContext == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }
    if (panelFactory == null) {
      throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
    }
    if (ownerHost == null) {
      throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
    }

    this.project = project;
    this.repositoryContext = repositoryContext;
    this.panelFactory = panelFactory;
    this.dialogRegistry = dialogRegistry;

    this.hasBranch = branchButtonText != null;

    final ControlFactory modelOfEnable = new ControlFactory(true);
    locationPanel = new ExternalsRevisionPanel(modelOfEnable);

    setTitle(dialogTitle);

    tagButton = new TagButton(this, tagButtonText, false);
    // No branch button exists when branchButtonText is null, which is why addControls and
    // onValidated check it for null.
    branchButton = (branchButtonText != null) ? new TagButton(this, branchButtonText, true) : null;
  }

  public UrlRevision getTargetSelection() {
    // The revision part is always null, so the selection carries only the URL.
    return UrlRevision.ofNullable(this.targetUrl, null);
  }

  public RepositoryUrl getTargetUrl() {
    return this.targetUrl;
  }

  @Override
  public RepositoryUrlFormatter getUrlFormatter() {
    return RepositoryLabels.INSTANCE;
  }

  @Override
  public LogLineSink getMessageWriter() {
    return this.repositoryContext.getSession().asWriter();
  }

  @Override
  public LayoutPaths lookupNodeInfo(RepositoryUrl repositoryUrl) {
    final TagBranchLayout tagBranchLayout = this.repositoryContext.getRepository().getTagBranchLayouts().findLayout(repositoryUrl, true);
    // Yields null when no tag/branch layout of the repository matches the URL.
    return tagBranchLayout != null ? tagBranchLayout.getMatcher() : null;
  }

  @Override
  public void validate(AbstractEditor abstractEditor) throws DialogException {
    if (abstractEditor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Validation of the name editor is delegated to the browse panel's resolve call, and any
    // DialogException it throws propagates out of validate.
    if (abstractEditor == this.sourcePanel.getEditor()) {
      this.sourcePanel.resolve(false, "tag");
      return;
    }
    if (abstractEditor == this.revisionSelector) {
      // A disabled revision entry is skipped instead of reported, and only an enabled one is read
      // with the error text supplied.
      if (!this.revisionSelector.isEnabled()) {
        return;
      }
      this.revisionSelector.getRevision("Enter a valid source revision.");
    }
  }

  @Override
  public void onChanged(AbstractEditor abstractEditor) {
    if (abstractEditor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Every change event, from any editor, regenerates the default commit message.
    this.updateDefaultMessage();
  }

  @Override
  protected Control createContent(Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    Composite composite = Composites.wrap(parent);
    TrackGroup labelWidthGroup = new TrackGroup();
    Control createSourcePanel = this.createSourcePanel(composite);
    Control messagePanel = this.createMessagePanel(composite);
    this.replaceOption = OptionField.create(TagStrings.getExistingActionLabel(this.hasBranch), TagStrings.getAbortLabel(), TagStrings.getReplaceLabel(), false, composite);
    // The replace choice starts disabled.
    this.replaceOption.setEnabled(false);
    Control createControl = this.locationPanel.createControl(labelWidthGroup, composite);
    GridBuilder gridBuilder = new GridBuilder(composite);
    // labelWidthGroup is also passed to locationPanel.createControl, so the width of column 0 is
    // shared with that panel.
    gridBuilder.addColumnFixed(0, labelWidthGroup);
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnResizable();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRowResizable();
    gridBuilder.addDefaultRowPadding();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    // Content sits in rows 0, 2, 4 and 6, with the odd rows being the padding and gap rows added
    // above; a span of 3 columns covers the fixed column, its padding and the resizable column.
    gridBuilder.placeControl(createSourcePanel, 0, 0, 1, 3);
    gridBuilder.placeControl(messagePanel, 2, 0, 1, 3);
    gridBuilder.placeControl(this.replaceOption, 4, 0);
    gridBuilder.placeControl(createControl, 6, 0, 1, 3);
    this.sourcePanel.updateEnabled();
    this.sourcePanel.addListener(this);
    // Registers the name editor and the revision selector so that validate is called for them.
    this.registerValidation(this.getFormContext());

    // The working copy option enables the path combo, and the repository option enables the
    // revision selector panel.
    LayoutHelper.bind(this.workingCopyOption, new EnabledControl[] { LayoutHelper.bind(this.locationPanel.getPathCombo(), false) });
    LayoutHelper.bind(this.repositoryOption, new EnabledControl[] { LayoutHelper.bindPanel(this.revisionSelector) });

    this.targetUrl = this.project.getLocation();
    // A root node is labelled "Project"; any other node is labelled with its display name.
    this.sourcePanel.setInitialSelection(this.targetUrl, this.project.getNode().isRoot() ? "Project" : this.project.getDisplayName());

    RepositoryUrl projectRoot = this.project.getParentEntry().getRepositoryUrl();
    this.locationPanel.selectPath(this.project.getLocation(), projectRoot);
    this.updateDefaultMessage();

    this.sourcePanel.attachTo(this.bindings);
    this.workingCopyOption.attachTo(this.bindings);
    this.repositoryOption.attachTo(this.bindings);
    this.revisionSelector.attachTo(this.bindings);
    this.messagePanel.attachTo(this.bindings);
    this.replaceOption.attachTo(this.bindings);
    this.locationPanel.bindState(this.bindings);
    // Restoring comes after the initial selection and default message are set, so saved values
    // from a previous opening replace those defaults.
    this.dialogRegistry.restoreState(this);

    if (composite == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return composite;
  }

  @Override
  protected void addControls(ButtonBar buttonBar) {
    if (buttonBar == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // The tag button is the default button; both primary buttons are added to the bindings only
    // when a branch button exists.
    final Button addTagButton = buttonBar.addButton(this.tagButton, ButtonRole.PRIMARY);
    final Button tagButton2 = this.branchButton != null ? buttonBar.addButton(this.branchButton, ButtonRole.PRIMARY) : null;
    buttonBar.addButton(this.initialize(), ButtonRole.TERTIARY);
    this.setDefaultButton(addTagButton);
    if (tagButton2 != null) {
      this.bindings.addControl(addTagButton);
      this.bindings.addControl(tagButton2);
    }
  }

  @Override
  protected void onValidated(boolean pending) {
    // The primary buttons are enabled exactly when the value passed in is true, so neither can be
    // pressed while it is false.
    this.tagButton.setEnabled(pending);
    if (this.branchButton != null) {
      this.branchButton.setEnabled(pending);
    }
  }

  @Override
  protected void createContents(Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // The binding context exists only for the duration of super.createContents; afterwards it is
    // disposed and set to null, so code running later must not use this.bindings.
    this.bindings = BindingContext.create();
    super.createContents(shell);
    this.bindings.dispose();
    this.bindings = null;
  }

  @Override
  protected void close(int returnCode) {
    // Form state is saved on every close, whatever the return code, before the base class close
    // runs.
    this.dialogRegistry.saveState(this);
    super.close(returnCode);
  }

  public CommandFactory getCopyOperation() {
    return this.copyOperation;
  }

  final boolean prepareOperation(boolean isBranch) {
    RepositoryUrl targetUrl;
    try {
      // The entered name has already been checked by validation, so a DialogException here is
      // treated as an internal error and rethrown as AssertionFailure.
      targetUrl = this.sourcePanel.resolveEnteredName(false, "");
    } catch (DialogException expectedErr) {
      throw new AssertionFailure(expectedErr);
    }
    String message = this.messagePanel.getText();
    boolean replace = this.replaceOption.isChecked();
    // A repository revision source gives a server-side copy from the chosen revision; otherwise
    // the working copy is copied, with its path choice and this dialog's owner used for prompts.
    if (this.repositoryOption.isChecked()) {
      this.copyOperation = new RemoteCopyOperation(targetUrl, this.project.getNode(), this.revisionSelector.getRevision(), message, replace, isBranch, this.hasBranch);
    } else {
      boolean customOption = this.locationPanel.isCustomOption();
      final RepositoryUrl selectedPath = this.locationPanel.getSelectedPath();
      this.copyOperation = new WorkingCopyCopyOperation(targetUrl, this.project.getNode(), message, replace, isBranch, this.hasBranch, customOption, selectedPath, this.getOwner());
    }
    // Always returns true, so TagButton always closes the dialog after preparing the operation.
    return true;
  }

  private void registerValidation(BindingRegistry bindingRegistry) {
    bindingRegistry.register(this.sourcePanel.getEditor(), this);
    bindingRegistry.register(this.revisionSelector, this);
  }

  private Control createSourcePanel(Composite parent) {
    final Composite composite = Composites.wrap(parent);
    this.sourcePanel = new BranchTagBrowseDialog(TagStrings.getNameLabel(), this.hasBranch, this.repositoryContext.createSelectionContext(), this.getOwner(), composite);
    final Control createBranchTree = this.sourcePanel.createBranchTree(TagStrings.getLocationLabel(), composite);
    // Both source options share one ValueHolder, which ties them to a single value.
    final ValueHolder valueModel = new ValueHolder();
    this.workingCopyOption = new CheckBoxField2(TagStrings.getWorkingCopyLabel(), valueModel, composite);
    this.workingCopyOption.init();
    this.repositoryOption = new CheckBoxField2(TagStrings.getRepositoryRevisionLabel(), valueModel, composite);
    final Composite revisionPanel = Composites.wrap(composite);
    this.revisionSelector = RevisionSelectorFactory.create(TagStrings.getRevisionLabel(), this.repositoryContext, this.getOwner(), this, revisionPanel, null);
    GridBuilder.layoutPanel(this.revisionSelector);
    GridBuilder gridBuilder = new GridBuilder(composite);
    gridBuilder.addColumnFixed();
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addDefaultColumnFlexible();
    gridBuilder.addColumnResizable();
    gridBuilder.addDefaultColumnPadding();
    gridBuilder.addColumnFixed();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowFixed();
    // Content rows are 0, 2, 4, 6 and 8, separated by the gap rows; the name editor spans columns
    // 0 to 1, and the browse panel body sits in column 5.
    gridBuilder.placeControl(this.sourcePanel.getEditor(), 0, 0, 1, 2);
    gridBuilder.placeControl(this.sourcePanel.getBody(), 0, 5);
    gridBuilder.placeControl(createBranchTree, 2, 0, 1, 4);
    gridBuilder.placeControl(LabelFactory.createLabel(TagStrings.getSourceLabel(), this.workingCopyOption, composite), 4, 0);
    gridBuilder.placeControl(this.workingCopyOption.getControl(), 4, 2, 1, 4);
    gridBuilder.placeControl(this.repositoryOption.getControl(), 6, 2, 1, 4);
    gridBuilder.placeControl(revisionPanel, 8, 3, 1, 3);
    return composite;
  }

  private Control createMessagePanel(Composite parentControl) {
    final Composite composite = Composites.wrap(parentControl);
    this.messagePanel = this.panelFactory.create(Labels.defaultText(), this.getOwner(), composite);
    GridBuilder gridBuilder = new GridBuilder(composite);
    gridBuilder.addColumnResizable();
    gridBuilder.addRowFixed();
    gridBuilder.addDefaultRowGap();
    gridBuilder.addRowResizable();
    // The message control fills row 0 and its label goes in row 2, below it.
    gridBuilder.placeControl(this.messagePanel.getControl(), 0, 0, true, true, true, false);
    gridBuilder.placeControl(this.messagePanel.getLabelControl(), 2, 0);
    return composite;
  }

  private void updateDefaultMessage() {
    final String text = this.messagePanel.getText();
    // For an entered name of 1.0 with hasBranch false, this gives "Created tag 1.0.".
    final String commitMessage = TagStrings.createCommitMessage(this.sourcePanel.getEnteredName(), this.hasBranch);
    // only replace the message if the user has not edited the generated one
    if (text == null || CompareUtils.equal(text, this.previousDefaultMessage)) {
      this.messagePanel.setText(commitMessage);
    }
    // The generated message is remembered even when the text was left unchanged, so the next
    // comparison is made against the latest generated message.
    this.previousDefaultMessage = commitMessage;
  }
}
