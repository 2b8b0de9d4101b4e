/*
 * Builds the panel of whitespace and EOL options for patch creation and moves those choices
 * between the widgets, the owner's PatchOptionsState and SVNDiffOptions. createControl must run
 * before any other method, because it creates the two fields they all use. The three whitespace
 * choices are shared constants compared by identity, so the combo must hold these exact objects.
 */
package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;
import com.miratra.app.gui.WidgetFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

public final class PatchOptionsPanel {
  private static final Named noSpecialHandling = new SimpleNamed(PatchDialogTexts.getNoSpecialHandlingLabel());
  private static final Named ignoreAmount = new SimpleNamed(PatchDialogTexts.getIgnoreAmountLabel());
  private static final Named ignoreAll = new SimpleNamed(PatchDialogTexts.getIgnoreAllLabel());

  private final PatchOptionsOwner owner;
  private ComboBoxField whitespaceField;
  private CheckBoxField eolStyleField;

  public PatchOptionsPanel(PatchOptionsOwner owner) {
    this.owner = owner;
  }

  /**
   * Binds both fields to the context; this is only valid after createControl.
   */
  public void setData(BindingContext context) {
    whitespaceField.bind(context);
    eolStyleField.bind(context);
  }

  public Control createControl(TrackGroup outer, Composite composite) {
    final Composite panel = WidgetFactory.createComposite(composite);
    final TrackGroup inner = new TrackGroup();

    eolStyleField = new CheckBoxField(PatchDialogTexts.getIgnoreEolLabel(), panel);
    whitespaceField = ComboBoxField.create(PatchDialogTexts.getWhitespaceLabel(), inner, panel);
    whitespaceField.addItem(noSpecialHandling);
    whitespaceField.addItem(ignoreAmount);
    whitespaceField.addItem(ignoreAll);

    // The first column follows the outer group's width, and the third row follows the inner group,
    // which holds the whitespace combo.
    final GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed(0, outer);
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();

    grid.addRowFixed();
    grid.addDefaultRowGap();
    grid.addRowFixed(0, inner);
    grid.addRowIfRequired();

    grid.placeControl(eolStyleField.getControl(), 0, 0, 1, 3, true, true, true, false);
    grid.placeControl(whitespaceField, 2, 0, 2, 1);
    return panel;
  }


  /**
   * Both whitespace flags come from one combo selection, so at most one of them is true; the EOL
   * flag comes from the checkbox.
   */
  public SVNDiffOptions buildDiffOptions() {
    final boolean ignoreAllSelected = whitespaceField.getSelection() == ignoreAll;
    final boolean ignoreAmountSelected = whitespaceField.getSelection() == ignoreAmount;
    final boolean ignoreEol = eolStyleField.isChecked();
    return new SVNDiffOptions(ignoreAllSelected, ignoreAmountSelected, ignoreEol);
  }

  public void readOptions() {
    final PatchOptionsState state = owner.getPatchOptions();
    Diagnostics.checkNotNull(state);
    assert state != null;
    // Ignore-all wins when the state has both whitespace flags set; if neither flag is set, no
    // special handling is selected.
    whitespaceField.setSelection(state.isIgnoreAllWhitespace() ? ignoreAll : state.isIgnoreAmountOfWhitespace() ? ignoreAmount : noSpecialHandling);
    eolStyleField.setChecked(state.isIgnoreEolStyle());
  }

  public void writeOptions() {
    final PatchOptionsState state = owner.getPatchOptions();
    Diagnostics.checkNotNull(state);
    assert state != null;
    // At most one whitespace flag is written as true, matching the single combo selection; no
    // special handling clears both.
    state.setIgnoreAllWhitespace(whitespaceField.getSelection() == ignoreAll);
    state.setIgnoreAmountOfWhitespace(whitespaceField.getSelection() == ignoreAmount);
    state.setIgnoreEolStyle(eolStyleField.isChecked());
  }
}
