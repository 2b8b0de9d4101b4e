/*
 * Dialog page for merging the difference between two repository locations into the working copy.
 * createControl builds a Basic tab with the source panel, destination path and URL, and an
 * Advanced tab from the options panel, then restores saved form state. validate rejects identical
 * From and To locations. loadOptions copies the current choices into fields, and createMerger
 * builds a UrlPairMerge from those fields, so loadOptions must run first. close saves the form
 * state before closing.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

import com.miratra.app.gui.LabelledComposite;
import com.miratra.app.gui.LayoutHelper;
import com.miratra.app.gui.WidgetFactory;

final class MergePage extends AbstractMergeDialog {
  private final DiffPanel sourcePanel;
  private final MergeOptionsPanel optionsPanel;
  private final AbstractStatus mergeSpec;
  private final ViewContext revisionInfo;
  private final MergeSettingsProvider repositoryContext;
  private final LabelProvider3 messages;
  private final ChangeTracker conflictResolver;
  private final FormStateStore mergeListener;
  /**
   * Filled only by loadOptions. useAncestry holds optionsPanel.isValid() and goes to createResult;
   * ignoreAncestry holds the record-only choice and dryRun the force choice, and both are passed
   * to UrlPairMerge.
   */
  private boolean useAncestry;
  private SVNDiffOptions diffOptions;
  private boolean ignoreAncestry;
  private boolean dryRun;
  private Depth mergeOptions;
  private PatchSpec mergeRange;

  public MergePage(
      @NotNull AbstractStatus mergeSpec,
      ViewContext revisionInfo,
      MergeSettingsProvider repositoryContext,
      ModeSourceHolder modeSource,
      ServiceContext2 serviceContext,
      ServiceContext3 context3,
      LabelProvider3 messages,
      @NotNull DialogHost dialogHost,
      @NotNull ChangeTracker conflictResolver,
      @NotNull FormStateStore mergeListener) {
    super("Merge changes between two source trees",
        "Provide the two repository locations (with revision) whose differences should be merged to the working copy.",
        revisionInfo,
        null,
        dialogHost);

    this.mergeSpec = mergeSpec;
    this.revisionInfo = revisionInfo;
    this.repositoryContext = repositoryContext;
    this.messages = messages;
    this.conflictResolver = conflictResolver;
    this.mergeListener = mergeListener;
    sourcePanel = new DiffPanel(serviceContext, context3, dialogHost);
    optionsPanel = new MergeOptionsPanel(modeSource, repositoryContext, dialogHost);

    setTitle(MergeTexts.getMergeFromTwoSourcesLabel());
  }

  @Override
  protected Control createControl(@NotNull Composite composite) {
    TabFolder folder = WidgetFactory.createTabFolder(composite);

    createOptionsPanel(WidgetFactory.addTab(folder, "Basic"));
    optionsPanel.createControl(WidgetFactory.addTab(folder, "Advanced"));

    // Revision bindings go into the registry before the source panel's options are bound and
    // applied.
    setOptions(getBindingRegistry());

    BindingContext bindings = BindingContext.create();
    sourcePanel.applyOptions(bindings);
    bindings.apply();

    // Saved state is restored only after both tabs' controls exist. The revision list is then
    // refreshed according to whether the tracker reports a change.
    mergeListener.restoreState(this);

    boolean model = conflictResolver.checkChanged(revisionInfo);
    sourcePanel.refreshRevisions(model);

    optionsPanel.reset();

    if (folder == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return folder;
  }

  @Override
  protected void validate() throws DialogException {
    super.validate();

    // Reads the panels directly, not the fields that loadOptions fills.
    RepositoryPatchSettings settings = new RepositoryPatchSettings(
        sourcePanel.createResult(optionsPanel.isValid(), optionsPanel.getSettings()),
        optionsPanel.getDiffOptions());

    PatchSpec spec = settings.getSpec();

    // Fails only when both URL and revision match; for example, the same URL at revision 5 on both
    // sides is rejected, while revisions 5 and 7 pass.
    if (CompareUtils.equal(spec.getSource(), spec.getTarget()) &&
        CompareUtils
            .equal((Object) spec.getSourceRevision(), (Object) spec.getTargetRevision())) {

      throw new DialogException(
          "Please select different merge sources 'From' and 'To'. To just merge a single revision use " +
              messages.getLabel(ActionKeys.modifyMerge) +
              ".");
    }
  }

  @Override
  protected void loadOptions() {
    useAncestry = optionsPanel.isValid();
    diffOptions = optionsPanel.getDiffOptions();
    ignoreAncestry = optionsPanel.isRecordOnlySelected();
    dryRun = optionsPanel.isForceSelected();
    mergeOptions = optionsPanel.getSettings();
    // The range is built from the values just read, so it matches the other stored options.
    mergeRange = sourcePanel.createResult(useAncestry, mergeOptions);

    optionsPanel.refreshOptions();

    // All fields are stored before the base class loads its options.
    super.loadOptions();
  }

  @Override
  protected void close(int i) {
    // Form state is saved before the base close, whatever the close code.
    mergeListener.saveState(this);
    super.close(i);
  }

  /**
   * Creates the merge operation for the given status.
   *
   * @return the merge operation
   */
  public UrlPairMerge createMerger(AbstractStatus status) {
    // Uses only the fields from the last loadOptions call; before that call, mergeRange and
    // diffOptions are still null.
    return new UrlPairMerge(
        status.getNode(), new RepositoryPatchSettings(mergeRange, diffOptions), ignoreAncestry, dryRun,
        mergeListener);
  }

  private Control createOptionsPanel(Composite composite) {
    Composite content = WidgetFactory.createPanel(composite);

    Control control = sourcePanel.buildControl(new TrackGroup(), content);

    sourcePanel.setSelection(mergeSpec, true, repositoryContext.getPatchOptions());

    SingleLineTextField pathField = SingleLineTextField.create(MergeTexts.getPathLabel(), content);
    pathField.setValue(mergeSpec.getNode().getFile().getAbsolutePath());

    CLabel whichPointsToLabel = new CLabel(content, SWT.LEFT);
    whichPointsToLabel.setText(MergeTexts.getWhichPointsToText());

    CLabel label = new CLabel(content, SWT.LEFT);
    // Preferred size is applied while the text is three dots, before the decoded URL is set.
    label.setText("...");
    LayoutHelper.applyPreferredSize(label);
    label.setText(mergeSpec.getLocation().getDecodedUrl());

    // Five columns (flexible, fixed, padding, fixed, resizable) and seven rows, with content rows
    // at 0, 2, 4 and 6 and padding or gaps between them.
    GridBuilder layouthelper = new GridBuilder(content);
    layouthelper.addDefaultColumnFlexible();
    layouthelper.addColumnFixed();
    layouthelper.addDefaultColumnPadding();
    layouthelper.addColumnFixed();
    layouthelper.addColumnResizable();

    layouthelper.addRowFixed();
    layouthelper.addDefaultRowPadding();
    layouthelper.addRowFixed();
    layouthelper.addDefaultRowGap();
    layouthelper.addRowFixed();
    layouthelper.addDefaultRowGap();
    layouthelper.addRowFixed();

    // Arguments are row, column, row span and column span. The source control and the destination
    // label span all five columns, the path field takes columns 1 and 2 of row 4, and the two
    // labels sit in columns 3 and 4 of row 6.
    layouthelper.placeControl(control, 0, 0, 1, 5);
    layouthelper
        .placeControl(new LabelledComposite(MergeTexts.getDestinationLabel(), content), 2, 0, 1,
            5);
    layouthelper.placeControl(pathField, 4, 1, 1, 2);
    layouthelper.placeControl(whichPointsToLabel, 6, 3);
    layouthelper.placeControl(label, 6, 4);

    return content;
  }

  private void setOptions(BindingRegistry options) {
    sourcePanel.applyRevision(options);
  }
}
