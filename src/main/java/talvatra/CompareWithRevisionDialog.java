/*
 * Dialog that lets the user compare either the working copy or the pristine copy of an entry with
 * a repository location and revision. createContent builds a location panel, an embedded log
 * browser, two check boxes that share one value holder, and a revision selector. It links the
 * selector to the location panel and lays everything out in a grid. On closing, cancel2 copies the
 * pristine choice, the revision and the parsed URL revision into fields. The getters return those
 * fields, so the values stay readable without the widgets.
 */
package talvatra;

import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.CompositeFactory;
import com.miratra.app.gui.Labels;
import com.miratra.app.gui.SwtThreads;


import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CompareWithRevisionDialog extends ExtendedDialog {
  private final RepositoryUrl entry;
  private final ViewContext context;
  private final ServiceContext3 revisionSource;
  private final PathPanelFactory comparatorFactory;
  private final boolean includeProperties;
  private CheckBoxField2 pathPanel;
  private View targetPanel;
  private RevisionSelector revisionPanel;
  private boolean loaded;
  private Long selectedRevision;
  private UrlRevision resolvedRevision;

  public CompareWithRevisionDialog(RepositoryUrl entry,
                                   @NotNull ViewContext context,
                                   ServiceContext3 revisionSource, PathPanelFactory comparatorFactory,
                                   boolean includeProperties) {
    super(2160, "Compare with arbitrary revision", "Select what to compare: working copy or pristine copy with any revision from the repository.", context.getWindow());

    this.entry = entry;
    this.context = context;
    this.revisionSource = revisionSource;
    this.comparatorFactory = comparatorFactory;
    this.includeProperties = includeProperties;

    applyDialogSettings(CompareStrings.getCompareWithRevisionTitle());
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite c) {
    c = CompositeFactory.wrapComposite(c);

    TrackGroup labelPanel = new TrackGroup();

    // Create and initialize location UI
    this.targetPanel = comparatorFactory.create(CompareStrings.getWithLabel(), CompareStrings.getLocationLabel(), true, false);

    final Control locationControl = targetPanel.createControl(labelPanel, new TrackGroup(), c, null);
    targetPanel.setBaseUrl(entry, true);

    // Create and initialize comparator UI
    LogBrowser revisionComparator = LogBrowser.createEmbedded(new WorkingCopyInfoProvider(targetPanel, context), revisionSource, context.getWindow(), null);
    revisionComparator.finish();

    // Create "compare (checkbox) what with (label)" UI
    final ValueHolder modifiedHolder = new ValueHolder();
    CheckBoxField2 modifiedButton = new CheckBoxField2(CompareStrings.getWorkingCopyLabel(), modifiedHolder, c);
    // Both check boxes are backed by the same modifiedHolder; the pristine box is kept in a field
    // because cancel2 reads it.
    pathPanel = new CheckBoxField2(CompareStrings.getPristineCopyLabel(), modifiedHolder, c);

    // Create "to revision (revisionPanel)" UI
    revisionPanel = RevisionSelector.create(CompareStrings.getAtOrWithLabel(includeProperties), revisionComparator, c, null);

    // BidirectionalBinder ties the revision selector to the location panel.
    BidirectionalBinder.link(new RevisionSettingsAdapter(revisionPanel), new ViewAdapter(targetPanel), true);
    modifiedButton.refreshState();

    applyLayout(getFormContext());

    // Add component bindings
    final BindingContext bindings = BindingContext.create();
    modifiedButton.attachTo(bindings);
    pathPanel.attachTo(bindings);
    revisionPanel.attachTo(bindings);
    targetPanel.setFilter(bindings);
    bindings.bind();

    // Create form UI
    final GridBuilder grid = new GridBuilder(c);
    // Placement arguments are row then column, and the indices include the padding entries. Rows
    // 1, 3, 5, 7 and 10 are padding, and column 1 separates the fixed label column 0 from the
    // resizable column 2.
    grid.addColumnFixed(0, labelPanel);
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addRowFixed();
    grid.addDefaultRowPadding();
    grid.addRowPreferred();
    grid.addDefaultRowPadding();
    grid.addRowMinimal();
    grid.addDefaultRowPadding();
    grid.addRowPreferred();
    grid.addDefaultRowPadding();
    grid.addRowIfRequired();
    grid.addRowPreferred();
    grid.addDefaultRowPadding();
    // The question label sits in row 0 and spans all three columns; 400 is the width argument
    // given to createLabel.
    grid.placeControlSpan(Labels.createLabel(CompareStrings.getCompareQuestion(), SwtThreads.getResources().getDefaultFont(), 400, c), 0, 0, 1, 3);
    grid.placeControl(LabelFactory.create(CompareStrings.getCompareLabel(), c), 2, 0);
    grid.placeControl(modifiedButton.getControl(), 2, 2);
    grid.placeControl(pathPanel.getControl(), 4, 2);
    // The location control starts at row 6 and spans rows 6 and 7 across all three columns.
    grid.placeControlSpan(locationControl, 6, 0, 2, 3);
    grid.placeControl(revisionPanel, 9, 0);

    return c;
  }

  @Override
  protected void cancel2() {
    // Values are copied before the superclass handles the close, so the getters still answer
    // afterwards. isModified is true when the pristine box was checked.
    loaded = pathPanel.isChecked();
    selectedRevision = revisionPanel.getRevision();

    try {
      // An invalid location leaves resolvedRevision null instead of aborting the close.
      resolvedRevision = targetPanel.buildModel();
    }
    catch (InvalidFieldException e) {
      resolvedRevision = null;
    }

    super.cancel2();
  }

  public boolean isModified() {
    return loaded;
  }

  public Long getSelectedRevision() {
    return selectedRevision;
  }

  public UrlRevision getResolvedRevision() {
    return resolvedRevision;
  }

  private void applyLayout(BindingRegistry registry) {
    revisionPanel.bindTo(registry);
    targetPanel.refresh(registry, null);
  }

}
