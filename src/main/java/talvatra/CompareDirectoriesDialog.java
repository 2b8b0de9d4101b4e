/*
 * Shows a dialog with the two directory names, a swap button, a depth selector and a recursive
 * checkbox, and exposes the choices to CompareCallback through getters. leftNode and rightNode are
 * package-visible so that SwapAction can exchange them and call updateFields to rewrite both text
 * fields. The depth and recursive choice are copied out of the widgets only in cancel2. Until then
 * the getters return null and false.
 */
package talvatra;

import com.miratra.app.gui.LayoutMetrics;
import com.miratra.app.gui.R;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CompareDirectoriesDialog extends ExtendedDialog {

  private final DepthSelector comparisonOptions;

  private SingleLineTextField leftField;

  private SingleLineTextField rightField;

  private CheckBoxField recursiveCheckbox;

  /**
   * Not final, because SwapAction reassigns both nodes.
   */
  PathNode leftNode;

  PathNode rightNode;

  private boolean recursive;

  private Depth filterOptions;

  public CompareDirectoriesDialog(@NotNull PathNode leftNode, @NotNull PathNode rightNode, @NotNull ModeSourceHolder modeProvider, @NotNull DialogHost host) {
    super(2160, "Compare directories", "Configure how directories should be compared", host);

    this.leftNode = leftNode;
    this.rightNode = rightNode;
    comparisonOptions = new DepthSelector(modeProvider);
    setTitle(CompareMessages.getTitle());
    getButtonsPanel().setOkText(CompareMessages.getCompareLabel());
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite) {
    Composite panel = R.createPanel(composite);

    TrackGroup group = new TrackGroup();

    leftField = SingleLineTextField.create("Left Directory", panel);
    leftField.setVisibleWidth(30);

    rightField = SingleLineTextField.create("Right Directory", panel);
    rightField.setVisibleWidth(30);

    // Called after both fields exist, since updateFields writes into each of them.
    updateFields();

    Action swapButton = createSwapButton();
    Button button = ButtonFactory.createButton(swapButton, panel);

    Control optionsControl = comparisonOptions.createControl(group, panel);
    recursiveCheckbox = new CheckBoxField(CompareMessages.getChangesActionName(), panel);

    BindingContext context = BindingContext.create();
    leftField.bind(context);
    rightField.bind(context);
    context.addControl(button);
    recursiveCheckbox.bind(context);
    comparisonOptions.bind(context);
    context.finish();

    // Columns 0, 2 and 4 hold controls, and column 0 is sized together with the options control
    // through the shared TrackGroup. Rows 0, 2, 4 and 6 hold content, and the rows between them
    // are gaps or padding.
    GridBuilder grid = new GridBuilder(panel);
    grid.addColumnFixed(0, group);
    grid.addDefaultColumnPadding();
    grid.addColumnResizable();
    grid.addDefaultColumnPadding();
    grid.addColumnFixed();

    grid.addRowFixed();
    grid.addRowIfRequired(LayoutMetrics.getDefault().getLabelGap());
    grid.addRowFixed();

    grid.addDefaultRowPadding();
    grid.addRowFixed();

    grid.addDefaultRowGap();
    grid.addRowFixed();

    grid.placeControl(leftField, 0, 0);
    grid.placeControl(rightField, 2, 0);
    // The swap button sits in column 4 and spans rows 0 to 2, so it stands beside both name
    // fields.
    grid.placeControl(button, 0, 4, 3, 1, false, true, false, true);
    grid.placeControl(optionsControl, 4, 0, 1, 5);
    grid.placeControl(recursiveCheckbox.getControl(), 6, 0, 1, 5, true, true, true, false);

    return panel;
  }


  @Override
  protected void cancel2() {
    // The widget values are captured before super.cancel2 runs; the getters return only these
    // copies.
    recursive = recursiveCheckbox.isChecked();
    filterOptions = comparisonOptions.getDepth();
    super.cancel2();
  }

  public boolean isRecursive() {
    return recursive;
  }

  public Depth getFilterOptions() {
    return filterOptions;
  }

  public PathNode getLeftNode() {
    return leftNode;
  }

  public PathNode getRightNode() {
    return rightNode;
  }

  private Action createSwapButton() {
    Action action = new SwapAction(this);
    action.setText("Swap");
    return action;
  }

  /**
   * Writes only the node names into the fields; the nodes themselves stay the values the getters
   * return.
   */
  final void updateFields() {
    leftField.setText(leftNode.getName());
    rightField.setText(rightNode.getName());
  }
}
