package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Tab listing the commands of a menu bar with their keyboard shortcuts. A shortcut is assigned by
 * pressing it in the shortcut field; one taken by another command is moved and reported.
 */
public class AcceleratorEditor {
  private final MenuItemRegistry registry;
  /**
   * Command key to shortcut as shown in the table; null means no shortcut. Filled by
   * importBindings and written out by exportBindings.
   */
  private final Map keyStrokes = new HashMap();
  private Table table;
  private Text shortcutField;
  private Label messageLabel;

  public static AcceleratorEditor create(@NotNull MenuContributions menuBar, @NotNull MenuItemRegistry registry, @NotNull DialogHost host) {
    return new AcceleratorEditor(menuBar, registry, host);
  }

  protected AcceleratorEditor(@NotNull MenuContributions menuBar, @NotNull MenuItemRegistry registry, @NotNull DialogHost host) {
    this.registry = registry;
  }

  public String getPanel() {
    return "Keyboard Shortcuts";
  }

  public Control createControl(@NotNull Composite parent) {
    final Composite panel = new Composite(parent, SWT.NONE);
    panel.setLayout(new GridLayout(3, false));

    table = new Table(panel, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
    table.setHeaderVisible(true);
    final GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
    tableData.heightHint = 120;
    table.setLayoutData(tableData);
    new TableColumn(table, SWT.NONE).setText("Command");
    new TableColumn(table, SWT.NONE).setText("Shortcut");
    // Selecting a row shows its shortcut in the field.
    table.addListener(SWT.Selection, event -> showSelected());

    new Label(panel, SWT.NONE).setText("Shortcut:");
    shortcutField = new Text(panel, SWT.BORDER | SWT.SINGLE);
    shortcutField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    shortcutField.addListener(SWT.KeyDown, event -> {
      // The key is not typed into the field; the field shows only the assigned shortcut.
      event.doit = false;
      final KeyStroke keyStroke = SWTKeySupport.convertAcceleratorToKeyStroke(SWTKeySupport.convertEventToUnmodifiedAccelerator(event));
      // A modifier alone gives an incomplete stroke and is ignored until a full combination is
      // pressed.
      if (keyStroke.isComplete()) {
        assign(keyStroke);
      }
    });
    final Button clearButton = new Button(panel, SWT.PUSH);
    clearButton.setText("&Clear");
    // Assigning null removes the selected command's shortcut.
    clearButton.addListener(SWT.Selection, event -> assign(null));

    messageLabel = new Label(panel, SWT.NONE);
    messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
    return panel;
  }

  /**
   * Shows the shortcuts the bindings hold for the registry's commands.
   */
  public void importBindings(@NotNull KeyBindingManager bindings) {
    // Table and map are rebuilt from scratch; each row's data is its command key, in the
    // registry's order.
    keyStrokes.clear();
    table.removeAll();
    for (Iterator it = registry.getItems().iterator(); it.hasNext();) {
      final ActionAppearance item = (ActionAppearance) it.next();
      final KeyStroke keyStroke = bindings.keyStrokeFor(item.getKey());
      // Unbound commands are kept with a null value, so they count as having no shortcut.
      keyStrokes.put(item.getKey(), keyStroke);
      final TableItem row = new TableItem(table, SWT.NONE);
      row.setData(item.getKey());
      row.setText(new String[]{item.getText(), keyStroke != null ? keyStroke.format() : ""});
    }
    // Packed after the rows exist so the widths fit their text.
    for (TableColumn column : table.getColumns()) {
      column.pack();
    }
  }

  public void exportBindings(@NotNull KeyBindingManager bindings) {
    // The whole map is handed over, null entries included.
    bindings.mergeMappings(keyStrokes);
  }

  protected void showMessage(String message) {
    messageLabel.setText(message != null ? message : "");
  }

  private void showSelected() {
    final TableItem row = getSelectedRow();
    final KeyStroke keyStroke = row != null ? (KeyStroke) keyStrokes.get(row.getData()) : null;
    shortcutField.setText(keyStroke != null ? keyStroke.format() : "");
    showMessage(null);
  }

  private void assign(KeyStroke keyStroke) {
    final TableItem row = getSelectedRow();
    // Without a selected row a key press or Clear does nothing.
    if (row == null) {
      return;
    }
    String message = null;
    if (keyStroke != null) {
      // Keeps each shortcut on one command: any other row holding it loses it, and the message
      // names the last such row.
      for (TableItem other : table.getItems()) {
        // The selected row itself is skipped, so pressing its own shortcut again keeps it.
        if (other != row && keyStroke.equals(keyStrokes.get(other.getData()))) {
          keyStrokes.put(other.getData(), null);
          other.setText(1, "");
          message = keyStroke.format() + " was removed from " + other.getText(0) + ".";
        }
      }
    }
    // Map and Shortcut column are updated together, so the table shows what exportBindings will
    // write.
    keyStrokes.put(row.getData(), keyStroke);
    row.setText(1, keyStroke != null ? keyStroke.format() : "");
    shortcutField.setText(keyStroke != null ? keyStroke.format() : "");
    showMessage(message);
  }

  private TableItem getSelectedRow() {
    final TableItem[] selection = table.getSelection();
    return selection.length > 0 ? selection[0] : null;
  }
}
