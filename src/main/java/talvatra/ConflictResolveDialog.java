/*
 * Asks for a depth and a file-content choice before the conflicts under a node are marked
 * resolved. The content combo is enabled only while the DepthSelector's depth is not EMPTY, and
 * the dialog listens to the selector to keep this in step. cancel2 copies depth and choice into
 * fields that MergeAllAction reads after the dialog closes; both are null before then.
 */
package talvatra;

import com.miratra.app.gui.Widgets;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;

final class ConflictResolveDialog extends ButtonDialog implements ValueChangeListener {
  private final DepthSelector treeSelector;
  private final boolean defaultSelected;

  private ComboBoxField choiceCombo;
  private Depth depth;
  private SVNConflictChoice choice;

  public ConflictResolveDialog(final boolean defaultSelected, final ModeSourceHolder modeSource, final DialogHost dialogHost) {
    super(268437616, dialogHost);

    this.defaultSelected = defaultSelected;
    this.treeSelector = new DepthSelector(modeSource);

    addDefaultButtons();
    setTitle(ConflictMessages.getMarkResolvedName());
  }

  public void onValueChanged() {
    updateChoiceEnabled();
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull final Composite parent) {
    Composite panel = Widgets.createPanel(parent);

    TrackGroup choiceTracked = new TrackGroup();
    TrackGroup treeTracked = new TrackGroup();

    Control treePanel = this.treeSelector.createControl(treeTracked, panel);
    this.treeSelector.setRecursive(this.defaultSelected);
    this.treeSelector.setDepth(Depth.EMPTY);

    this.choiceCombo = TextConflictDialog.createChoiceGroup(ConflictMessages.getFileContentLabel(), choiceTracked, panel);
    TextConflictDialog.selectDefault(this.choiceCombo);

    // The listener is added and the first update made only after choiceCombo exists, because
    // updateChoiceEnabled dereferences it.
    this.treeSelector.addListener(this);
    this.updateChoiceEnabled();

    BindingContext context = BindingContext.create();
    this.treeSelector.bind(context);
    this.choiceCombo.bind(context);
    context.setTabOrder();

    GridBuilder builder = new GridBuilder(panel);
    // Column 0 and row 2 are sized from the tracked groups. The tree panel spans all three columns
    // of row 0, and the combo covers rows 2 to 3 of column 0.
    builder.addColumnFixed(0, treeTracked);
    builder.addGapColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRowFixed(0, choiceTracked);
    builder.addFillRow();
    builder.placeControl(treePanel, 0, 0, 1, 3);
    builder.placeControl(this.choiceCombo, 2, 0, 2, 1);

    return panel;
  }

  @Override
  protected void cancel2() {
    this.depth = this.treeSelector.getDepth();
    this.choice = TextConflictDialog.toSvnChoice(this.choiceCombo);
    super.cancel2();
  }

  public Depth getChosenDepth() {
    return this.depth;
  }

  public SVNConflictChoice getChoice() {
    return this.choice;
  }

  private void updateChoiceEnabled() {
    this.choiceCombo.setEnabled(this.treeSelector.getDepth() != Depth.EMPTY);
  }
}
