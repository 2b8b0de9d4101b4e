package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * The editor's own keyboard shortcuts, by command: pressing a key combination in the shortcut field
 * gives it to the selected command, and Remove drops the command's shortcut.
 */
final class BehaviorSettings {
	private final Map keyStrokes = new HashMap();
	private Table table;
	private AcceleratorField shortcutField;
	private Button removeButton;
	/**
	 * True while the field is filled from the map, so the Modify events that may fire then do not
	 * write back.
	 */
	private boolean updating;

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(new GridLayout(3, false));

		this.table = new Table(panel, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		this.table.setHeaderVisible(true);
		// Spans all three columns above the field, its label and the button.
		final GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		// A height hint keeps the table from sizing itself to all rows.
		tableData.heightHint = 120;
		this.table.setLayoutData(tableData);
		new TableColumn(this.table, SWT.NONE).setText("Command");
		new TableColumn(this.table, SWT.NONE).setText("Shortcut");
		this.table.addListener(SWT.Selection, event -> showSelected());

		this.shortcutField = new AcceleratorField("&Shortcut:", panel);
		this.shortcutField.getTextWidget().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Modify also fires when showSelected fills the field; updating filters that out.
		this.shortcutField.getTextWidget().addListener(SWT.Modify, event -> assignShortcut());
		this.removeButton = new Button(panel, SWT.PUSH);
		this.removeButton.setText("&Remove");
		this.removeButton.addListener(SWT.Selection, event -> removeSelected());
		return panel;
	}

	/**
	 * Gives the field's label and the button their mnemonics in the document.
	 */
	public void loadSettings(@NotNull BindingContext document) {
		this.shortcutField.setDocument(document);
		document.add(this.removeButton);
	}

	public void loadSettings(@NotNull TextActionSettings settings) {
		this.keyStrokes.clear();
		// Edits go to this copy; the settings change only in saveSettings.
		this.keyStrokes.putAll(settings.getShortcutSettings().getMappings());
		this.table.removeAll();
		for (Iterator it = this.keyStrokes.entrySet().iterator(); it.hasNext();) {
			final Map.Entry entry = (Map.Entry) it.next();
			final TableItem row = new TableItem(this.table, SWT.NONE);
			// The row keeps its key so the map entry can be found from the selection.
			row.setData(entry.getKey());
			row.setText(new String[]{((ActionKey) entry.getKey()).getName(), ((KeyStroke) entry.getValue()).format()});
		}
		// Packed after all rows exist so each column fits its widest text.
		for (TableColumn column : this.table.getColumns()) {
			column.pack();
		}
		showSelected();
	}

	public void saveSettings(@NotNull TextActionSettings settings) {
		settings.getShortcutSettings().setMappings(this.keyStrokes);
	}

	private void showSelected() {
		final TableItem row = getSelectedRow();
		this.updating = true;
		try {
			this.shortcutField.setKeyStroke(row != null ? (KeyStroke) this.keyStrokes.get(row.getData()) : null);
		} finally {
			this.updating = false;
		}
		// Without a selected row there is nothing to assign or remove.
		this.shortcutField.getTextWidget().setEnabled(row != null);
		this.removeButton.setEnabled(row != null);
	}

	private void assignShortcut() {
		final TableItem row = getSelectedRow();
		final KeyStroke keyStroke = this.shortcutField.getKeyStroke();
		// An empty or partial combination yields no key stroke and leaves the mapping as it was.
		if (this.updating || row == null || keyStroke == null) {
			return;
		}
		this.keyStrokes.put(row.getData(), keyStroke);
		row.setText(1, keyStroke.format());
	}

	private void removeSelected() {
		final TableItem row = getSelectedRow();
		if (row == null) {
			return;
		}
		this.keyStrokes.remove(row.getData());
		// The row is gone, so showSelected finds no selection and disables field and button.
		row.dispose();
		showSelected();
	}

	private TableItem getSelectedRow() {
		final TableItem[] selection = this.table.getSelection();
		return selection.length > 0 ? selection[0] : null;
	}
}
