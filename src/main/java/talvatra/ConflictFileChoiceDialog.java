/*
 * Asks how to resolve one conflicted file using four radios in one group (leave as is, take old,
 * take new, take working), each shown above a combo with the path it refers to. The constructor
 * only stores the locations and adds the default buttons. createContent builds the widgets, and
 * cancel2 turns the selected radio into an SVNConflictChoice as the dialog closes. getChoice
 * returns null until cancel2 has run, so TextConflictMergeAction reads it only after the dialog is
 * done.
 */
package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SimpleNamed;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;

public final class ConflictFileChoiceDialog extends ButtonDialog {
  /**
   * Label objects built once from ConflictMessages when the class loads; their values become the
   * radio texts.
   */
  public static final Named leaveAsIsLabel = new SimpleNamed(ConflictMessages.getLeaveAsIsLabel());
  public static final Named takeOldLabel = new SimpleNamed(ConflictMessages.getTakeOldLabel());
  public static final Named takeNewLabel = new SimpleNamed(ConflictMessages.getTakeNewLabel());
  public static final Named takeWorkingLabel = new SimpleNamed(ConflictMessages.getTakeWorkingLabel());

  /**
   * When false, the three take-* radios are disabled, so the result can only be MERGED.
   */
  private final boolean enabled;
  /**
   * Any of these may be null; the matching combo then gets null text.
   */
  private final RepositoryLocation baseFile;
  private final RepositoryLocation oursFile;
  private final RepositoryLocation theirsFile;
  private final RepositoryLocation mergedFile;

  private CheckBoxField2 leaveAsIsRadio;
  private CheckBoxField2 baseRadio;
  private CheckBoxField2 theirsRadio;
  private CheckBoxField2 mineRadio;
  private SVNConflictChoice choice;

  public ConflictFileChoiceDialog(final boolean enabled, final RepositoryLocation baseFile, final RepositoryLocation oursFile, final RepositoryLocation theirsFile, final RepositoryLocation mergedFile, @NotNull final DialogHost dialogHost) {
    super(268437616, dialogHost);

    this.enabled = enabled;
    this.baseFile = baseFile;
    this.oursFile = oursFile;
    this.theirsFile = theirsFile;
    this.mergedFile = mergedFile;

    addDefaultButtons();
    setTitle(ConflictMessages.getMarkResolvedName());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull final Composite parent) {

    Composite panel = Widgets.createPanel(parent);

    RadioGroup group = new RadioGroup();
    this.leaveAsIsRadio = new CheckBoxField2(leaveAsIsLabel.getValue(), group, panel);
    // Preselected so the group always has a selection, which the final else branch in cancel2
    // relies on.
    this.leaveAsIsRadio.select();
    this.baseRadio = new CheckBoxField2(takeOldLabel.getValue(), group, panel);
    this.baseRadio.setEnabled(this.enabled);
    this.theirsRadio = new CheckBoxField2(takeNewLabel.getValue(), group, panel);
    this.theirsRadio.setEnabled(this.enabled);
    this.mineRadio = new CheckBoxField2(takeWorkingLabel.getValue(), group, panel);
    this.mineRadio.setEnabled(this.enabled);

    ComboBoxField baseCombo = ComboBoxField.create((String) null, panel);
    baseCombo.setText(this.baseFile != null ? this.baseFile.getDisplayPath() : null);
    ComboBoxField oursCombo = ComboBoxField.create((String) null, panel);
    oursCombo.setText(this.oursFile != null ? this.oursFile.getDisplayPath() : null);
    ComboBoxField theirsCombo = ComboBoxField.create((String) null, panel);
    theirsCombo.setText(this.theirsFile != null ? this.theirsFile.getDisplayPath() : null);
    ComboBoxField mergedCombo = ComboBoxField.create((String) null, panel);
    mergedCombo.setText(this.mergedFile != null ? this.mergedFile.getDisplayPath() : null);

    BindingContext context = BindingContext.create();
    this.leaveAsIsRadio.bind(context);
    this.baseRadio.bind(context);
    this.theirsRadio.bind(context);
    this.mineRadio.bind(context);
    context.setTabOrder();

    // Four columns (label, gap, indent, fill) and fifteen rows: content at even rows 0 to 14, a
    // small gap inside each radio/combo pair and a larger gap between pairs.
    GridBuilder builder = new GridBuilder(panel);
    // columns
    builder.addLabelColumn();
    builder.addGapColumn();
    builder.addIndentColumn();
    builder.addFillColumn();
    // rows
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    // content
    builder.placeControl(Widgets.createLabel(ConflictMessages.getContentLabel(), panel), 0, 0);
    // Arguments are row, column, row span, column span. For example, leave-as-is sits at row 0,
    // column 2 and spans columns 2 to 3, and its combo sits at row 2, column 3, indented under it.
    // The on-screen order (leave, working, new, old) differs from the creation order.
    builder.placeControl(this.leaveAsIsRadio.getControl(), 0, 2, 1, 2);
    builder.placeControl(baseCombo.getControl(), 2, 3);
    builder.placeControl(this.mineRadio.getControl(), 4, 2, 1, 2);
    builder.placeControl(mergedCombo.getControl(), 6, 3);
    builder.placeControl(this.theirsRadio.getControl(), 8, 2, 1, 2);
    builder.placeControl(theirsCombo.getControl(), 10, 3);
    builder.placeControl(this.baseRadio.getControl(), 12, 2, 1, 2);
    builder.placeControl(oursCombo.getControl(), 14, 3);

    return panel;
  }

  @Override
  protected void cancel2() {
    // The mapping is old to BASE, new to THEIRS_FULL, working to MINE_FULL, and leave-as-is to
    // MERGED.
    if (this.baseRadio.isSelected()) {
      this.choice = SVNConflictChoice.BASE;
    } else if (this.theirsRadio.isSelected()) {
      this.choice = SVNConflictChoice.THEIRS_FULL;
    } else if (this.mineRadio.isSelected()) {
      this.choice = SVNConflictChoice.MINE_FULL;
    } else {
      // Reaching here means none of the take-* radios is selected; the assertion expects
      // leave-as-is.
      Diagnostics.assertTrue(this.leaveAsIsRadio.isSelected());
      this.choice = SVNConflictChoice.MERGED;
    }
    super.cancel2();
  }

  public SVNConflictChoice getChoice() {
    return this.choice;
  }
}
