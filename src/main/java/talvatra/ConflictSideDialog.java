/*
 * Lets the user pick one of two fixes for a nested root: mark copied (left) or convert (right),
 * each radio followed by a hint label. preferLeft decides the starting state. cancel2 copies the
 * radio states into fields that ConflictSideAction reads after the dialog closes, and both read
 * false until then.
 */
package talvatra;

import com.miratra.app.gui.Labels;
import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ConflictSideDialog extends ExtendedDialog {
  private final boolean preferLeft;

  private CheckBoxField2 leftRadio;
  private CheckBoxField2 rightRadio;
  private boolean leftSelected;
  private boolean rightSelected;

  public ConflictSideDialog(final boolean preferLeft, @NotNull DialogHost dialogHost) {
    super(2160, FixStrings.getNestedRootTitle(), FixStrings.getNestedRootDescription(), Icons.getRepairIcon(), dialogHost);
    this.preferLeft = preferLeft;

    setTitle(FixStrings.getName());
    getOkButton().setText(FixStrings.getFixLabel());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite parent) {
    Composite panel = Widgets.createPanel(parent);

    RadioGroup group = new RadioGroup();
    leftRadio = new CheckBoxField2(FixStrings.getMarkCopiedTitle(), group, panel);
    rightRadio = new CheckBoxField2(FixStrings.getConvertTitle(), group, panel);
    Control leftLabel = Labels.createLabel(FixStrings.getMarkCopiedDescription(), SwtThreads.getResources().getHintFont(), 400, panel);
    Control rightLabel = Labels.createLabel(FixStrings.getConvertDescription(), SwtThreads.getResources().getHintFont(), 400, panel);
    // Each hint label follows its radio's enabled state.
    LayoutHelper.enableWith(leftRadio, new EnabledControl[]{LayoutHelper.wrap(leftLabel)});
    LayoutHelper.enableWith(rightRadio, new EnabledControl[]{LayoutHelper.wrap(rightLabel)});
    // When preferLeft is false, the left radio is disabled and right is preselected, so only
    // convert can be chosen. When true, both stay enabled and left starts selected.
    leftRadio.setEnabled(preferLeft);
    if (preferLeft) {
      leftRadio.select();
    } else {
      rightRadio.select();
    }

    BindingContext context = BindingContext.createSimple();
    leftRadio.bind(context);
    rightRadio.bind(context);

    // Radios span both columns in rows 0 and 4. Hint labels sit in the fill column in rows 2 and
    // 6, so they appear indented under their radio.
    GridBuilder builder = new GridBuilder(panel);
    // columns and rows
    builder.addIndentColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    // add content
    builder.placeControl(leftRadio.getControl(), 0, 0, 1, 2);
    builder.placeControl(leftLabel, 2, 1);
    builder.placeControl(rightRadio.getControl(), 4, 0, 1, 2);
    builder.placeControl(rightLabel, 6, 1);

    return panel;
  }

  @Override
  protected void cancel2() {
    leftSelected = leftRadio.isSelected();
    rightSelected = rightRadio.isSelected();
    super.cancel2();
  }

  public boolean isLeftSelected() {
    return leftSelected;
  }

  public boolean isRightSelected() {
    return rightSelected;
  }
}
