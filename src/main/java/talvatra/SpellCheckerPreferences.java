/*
 * Preferences page listing spell checker dictionaries in a two-column table, with add and edit
 * routed through DictionaryEditDialog. createControl must run first, because it creates the table
 * model and the ViewPanel that every other method reads. The table rows are an ObservableList that
 * getSelection and setSelection copy in and out.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.app.gui.Composites;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class SpellCheckerPreferences implements ViewModel {
    private final DialogHost context;
    private TableModel listPanel;
    private ViewPanel controller;

    public SpellCheckerPreferences(DialogHost dialogHost) {
        if (dialogHost == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.context = dialogHost;
    }

    @Override // talvatra.ViewModel
    public ObservableList getModel() {
        return this.listPanel.getRows();
    }

    @Override // talvatra.ViewModel
    public void requestEntries(EntryListPanelBase entryListPanelBase, ObjectSink sink) {
        new DictionaryEditDialog("Add spell checker dictionary", UiStrings2.getAddTitle(), this.context).runWithItems(getModel(), sink);
    }

    /**
     * runExcluding receives the entry being edited as well as the rows.
     */
    public void editDictionary(SpellDictionary spellDictionary, EntryListPanelBase entryListPanelBase, Runnable runnable) {
        new DictionaryEditDialog("Edit spell checker dictionary", UiStrings2.getEditTitle(), this.context).runExcluding(spellDictionary, getModel(), runnable);
    }

    public Set getSelection() {
        // The rows are copied into a HashSet. Order is lost, duplicates collapse, and changes to
        // the copy do not reach the table.
        return new HashSet(this.listPanel.getRows());
    }

    public void setSelection(Set set) {
        // The existing rows are cleared first, so the table ends up holding exactly the given set.
        this.listPanel.getRows().clear();
        this.listPanel.getRows().addAll(set);
    }

    public Control createControl(Composite composite) {
        Composite panel = Composites.createPanel(composite);
        TableController table = new TableController(true, panel);
        table.addColumn(new NameLabelProvider());
        table.addColumn(new FilePathLabelProvider());
        // setSize creates the control, before the TableModel that wraps the table.
        table.setSize(new Point(400, 120));
        Control control = table.getControl();
        // The TableModel wraps the table after its control exists, and its rows start empty until
        // setSelection fills them.
        this.listPanel = new TableModel(table);
        this.listPanel.setRows(new ObservableList());
        this.controller = new ViewPanel(this.listPanel, this);
        // The button panel is built with no extra actions and aligned to the table control.
        EntryListPanelBase.alignControls(control, this.controller.createPanel(Collections.emptyList(), panel));
        return panel;
    }

    public void configure(BindingContext bindings) {
        this.controller.configure(bindings);
    }

    public void applyEdit(Object o, EntryListPanelBase entryListPanelBase, Runnable runnable) {
        editDictionary((SpellDictionary) o, entryListPanelBase, runnable);
    }
}
