package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ColumnWidth;
import com.miratra.app.gui.Panels;
import com.miratra.app.gui.TableColumnSettings;

/**
 * Lets the user choose the visible columns of a table; OK stores them in the column settings,
 * keeping the order and the widths.
 */
public final class ColumnsDialog extends ShellDialog {
    /**
     * Its shell bounds are used to centre the dialog in placeDialog.
     */
    private final GuiShell parent;
    private final String note;
    private final TableColumnSettings settings;
    private Table table;

    public ColumnsDialog(@NotNull GuiShell parent, @NotNull String note, @NotNull TableColumnSettings settings, @NotNull DialogHost host) {
        super(67696, host);
        this.parent = parent;
        this.note = note;
        this.settings = settings;
        setTitle("Table Columns");
    }

    @Override
    protected void createContents(@NotNull Shell shell) {
        final Composite panel = Panels.createPanel(shell);
        final Composite content = Panels.createPanel(panel);
        content.setLayout(new GridLayout(1, false));
        table = new Table(content, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final List visible = settings.getVisibleColumns();
        // Rows follow the order of getColumns(), and close() reads them back in row order, so OK
        // keeps that order and every column, checked or not.
        for (Iterator it = settings.getColumns().iterator(); it.hasNext();) {
            final String id = (String) it.next();
            final TableItem item = new TableItem(table, SWT.NONE);
            item.setText(id);
            item.setChecked(visible.contains(id));
        }
        final Label noteLabel = new Label(content, SWT.WRAP);
        noteLabel.setText(note);
        final GridData noteData = new GridData(SWT.FILL, SWT.TOP, true, false);
        noteData.widthHint = 400;
        noteLabel.setLayoutData(noteData);

        final ButtonBar buttonBar = new ButtonBar(panel);
        // OK closes with result 2, the only result close() treats as accepting; Cancel's -1 leaves
        // the settings untouched.
        setDefaultButton(buttonBar.addButton(new CloseDialogItem(this, "OK", 2), ButtonType.PRIMARY));
        buttonBar.addButton(new CloseDialogItem(this, "Cancel", -1), ButtonType.CANCEL);
        ContentDialog.layoutControls(content, buttonBar.build(), panel);
    }

    @Override
    protected void placeDialog(@NotNull Shell shell) {
        super.placeDialog(shell);
        final Rectangle bounds = parent.getShell().getBounds();
        final Rectangle size = shell.getBounds();
        // Centres the dialog over the parent window. For example, a parent at x 100 and 800 wide
        // with a dialog 400 wide gives x 300. A dialog larger than the parent ends up left of or
        // above the parent's edge.
        shell.setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y + (bounds.height - size.height) / 2);
    }

    @Override
    protected void close(int result) {
        if (result == 2) {
            final List columns = new ArrayList();
            final List visible = new ArrayList();
            final List widths = new ArrayList();
            final TableItem[] items = table.getItems();
            for (int i = 0; i < items.length; i++) {
                final String id = items[i].getText();
                columns.add(id);
                if (items[i].getChecked()) {
                    visible.add(id);
                }
                // A column with no stored width adds no ColumnWidth entry, so widths can be
                // shorter than columns.
                final Integer width = settings.getWidth(id);
                if (width != null) {
                    widths.add(new ColumnWidth(id, width.intValue()));
                }
            }
            // columns holds every id, visible only the checked ones, both in table order.
            settings.setColumns(columns, visible, widths);
        }
        super.close(result);
    }
}
