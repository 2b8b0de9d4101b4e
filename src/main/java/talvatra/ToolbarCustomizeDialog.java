package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog for arranging one tool bar; the arrangement is written back when the dialog is confirmed.
 */
final class ToolbarCustomizeDialog extends ButtonDialog {
  private final ToolBarStructure structure;
  private final ToolbarConfigurator configurator;

  ToolbarCustomizeDialog(@NotNull ToolBarStructure structure, @NotNull MenuItemRegistry commands, @NotNull DialogHost host) {
    // A resizable sheet attached to its host, with a border, a close box and a title.
    super(SWT.SHEET | SWT.RESIZE | SWT.BORDER | SWT.CLOSE | SWT.TITLE, host);
    this.structure = structure;
    this.configurator = new ToolbarConfigurator(commands);
    setTitle("Customize Toolbar");
  }

  @NotNull
  @Override
  protected Control createContent(@NotNull Composite composite) {
    final Control control = configurator.createControl(composite);
    // Items are applied only after the control exists, and with no exclusions.
    configurator.applyItems(structure, null);
    return control;
  }

  @Override
  protected void cancel2() {
    // The arrangement is written to the structure before the base class handles cancel2.
    configurator.exportItems(structure);
    super.cancel2();
  }
}
