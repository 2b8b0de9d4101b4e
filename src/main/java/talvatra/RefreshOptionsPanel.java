/*
 * Builds a dialog with two refresh choices and keeps the state of the recursive choice once
 * cancel2 runs, for callers such as ConfirmRemoteRefreshTask to read through isRecursive.
 */
package talvatra;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.Panels;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog that asks whether to refresh only scanned directories or scan recursively; both boxes
 * share one RadioGroup.
 */
final class RefreshOptionsPanel extends ButtonDialog {
  private CheckBoxField2 recursiveBox;
  private boolean recursive;

  public RefreshOptionsPanel(@NotNull DialogHost dialogHost) {
    super(2144, dialogHost);
    this.setTitle(RefreshTexts.getRefreshToolbarLabel());
  }

  @Override
  protected Control createContent(@NotNull Composite parent) {
    Composite panel = Panels.createPanel(parent);

    RadioGroup group = new RadioGroup();
    CheckBoxField2 scannedBox = new CheckBoxField2(RefreshTexts.getScannedOnlyLabel(), group, panel);
    recursiveBox = new CheckBoxField2(RefreshTexts.getRecursiveScanLabel(), group, panel);

    BindingContext context = BindingContext.create();
    scannedBox.setDocument(context);
    recursiveBox.setDocument(context);
    context.bind();

    // The grid has one column and two content rows with a default gap row at index 1, so the
    // second box is placed at row 2.
    GridBuilder builder = new GridBuilder(panel);
    builder.addColumnFixed();
    builder.addRowFixed();
    builder.addDefRowGap();
    builder.addRowFixed();

    builder.placeControl(scannedBox.getControl(), 0, 0, true, true, true, false);
    builder.placeControl(recursiveBox.getControl(), 2, 0, true, true, true, false);

    return panel;
  }

  @Override
  protected void cancel2() {
    // The checkbox state is copied into a field before delegating, so isRecursive answers from the
    // field rather than the widget; it stays false until cancel2 runs.
    this.recursive = recursiveBox.isChecked();
    super.cancel2();
  }

  public boolean isRecursive() {
    return recursive;
  }
}
