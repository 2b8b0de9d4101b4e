package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.PanelFactory;

/**
 * "New Change Set" block for MoveToChangeSetPage. It has a name editor and two option checkboxes,
 * which are enabled only while the block is selected.
 */
final class NewChangeSetSelector {

    private final SessionProvider context;
    private final ServiceContext3 options;
    private final SpellCheckHost filter;
    private final Set changeSets;
    private final RepositoryUrl resourceRoot;
    private final DialogHost dialog;
    private final boolean moveAllowed;

    private CheckBoxField2 newChangeSetGroup;
    private MessageHistoryView newChangeSetPanel;
    private CheckBoxField existingOptionCheckBox;
    private CheckBoxField removeOptionCheckBox;

    public NewChangeSetSelector(SessionProvider context, ServiceContext3 options, SpellCheckHost filter,
                              Set changeSets, RepositoryUrl resourceRoot, DialogHost dialog, boolean moveAllowed) {
        this.context = context;
        this.options = options;
        this.filter = filter;
        this.changeSets = changeSets;
        this.resourceRoot = resourceRoot;
        this.dialog = dialog;
        this.moveAllowed = moveAllowed;
    }

    /**
     * Returns null when the block is unchecked or the editor has no message. The second
     * ChangeSetKey argument comes from the autoDeleteLabel box, and the third from the
     * committableOnlyLabel box.
     */
    public ChangeSetKey getResult() {
        // The message is read only while the group is checked, so text left in a disabled editor
        // is ignored.
        final String newChangeSet = isNewChangeSetSelected()
                ? newChangeSetPanel.getCurrentMessage() : null;
        if (newChangeSet == null) {
            return null;
        }
        final boolean selectExisting = existingOptionCheckBox.isSelected();
        final boolean committableOnly = removeOptionCheckBox.isSelected();
        return new ChangeSetKey(newChangeSet, selectExisting, committableOnly);
    }

    /**
     * Must run before registerListener, bind or focusInitial. Those methods use the fields
     * assigned here.
     */
    public Control createControl(RadioGroup dialogContext, Composite parent) {
        final Composite panel = PanelFactory.createPanel(parent);

        // All controls must exist before the updateState call below, which reads the group's
        // selection and sets the editor and both boxes.
        newChangeSetGroup = new CheckBoxField2("New Change Set", dialogContext, panel);
        final Composite parentPanel = PanelFactory.createPanel(panel);
        // The editor gets its own panel, and the grid places that panel in row 2.
        newChangeSetPanel = MessageHistoryView.create(changeSets, resourceRoot, context, options, filter, dialog, parentPanel);
        // Start with an empty name.
        newChangeSetPanel.refresh("", null);
        newChangeSetPanel.layoutDefault();
        existingOptionCheckBox = new CheckBoxField(ChangeSetStrings.autoDeleteLabel(), panel);
        // This box starts checked whatever moveAllowed is.
        existingOptionCheckBox.setSelected(true);
        removeOptionCheckBox = new CheckBoxField(ChangeSetStrings.committableOnlyLabel(), panel);
        // When moveAllowed is true, this box starts unchecked and updateState never enables it.
        // When moveAllowed is false, it starts checked.
        removeOptionCheckBox.setSelected(!moveAllowed);

        // Sync editability and checkbox enablement with the initial group state before layout.
        updateState();

        final GridBuilder grid = new GridBuilder(panel);
        // Column 0 only indents. The editor and checkboxes go into column 1, under the group
        // checkbox. Rows 0, 2, 4 and 6 hold controls, separated by gap rows.
        grid.addDefaultColumnFlexible();
        grid.addColumnResizable();

        grid.addRowFixed();
        grid.addDefaultRowGap();
        // The editor row is the only resizable row, so extra height goes to the editor.
        grid.addRowResizable();
        grid.addDefaultRowGap();
        grid.addRowFixed();
        grid.addDefaultRowGap();
        grid.addRowFixed();

        // The group checkbox is the only control that starts in column 0. The other controls start
        // in column 1, so they sit indented beneath it.
        grid.placeControl(newChangeSetGroup.getControl(), 0, 0, 1, 2, true, true, true, false);
        grid.placeControl(parentPanel, 2, 1);
        grid.placeControl(existingOptionCheckBox.getControl(), 4, 1, true, true, true, false);
        grid.placeControl(removeOptionCheckBox.getControl(), 6, 1, true, true, true, false);

        return panel;
    }

    public void focusNewChangeSet() {
        newChangeSetGroup.select();
    }

    /**
     * The group toggle and the editor both report to the listener, which can then call
     * updateState.
     */
    public void registerListener(ChangeListener2 listener) {
        newChangeSetGroup.addListener(listener);
        newChangeSetPanel.setContent(listener);
    }

    public void bind(BindingContext context) {
        newChangeSetGroup.bind(context);
        newChangeSetPanel.setStatusText(context);
        existingOptionCheckBox.bind(context);
        removeOptionCheckBox.bind(context);
    }

    /**
     * Focus moves to the editor only while the group is selected. getControl may return null, in
     * which case nothing is focused.
     */
    public void focusInitial() {
        if (!newChangeSetGroup.isSelected()) {
            return;
        }
        final Control control = newChangeSetPanel.getControl();
        if (control != null) {
            control.setFocus();
        }
    }

    /**
     * @return <code>true</code> if a new change set is selected and has a name
     */
    public boolean updateState() {
        final boolean newChangeSetSelected = isNewChangeSetSelected();
        newChangeSetPanel.setEditable(newChangeSetSelected);
        existingOptionCheckBox.setEnabled(newChangeSetSelected);
        // Enabled only when moveAllowed is false and the group is selected.
        removeOptionCheckBox.setEnabled(!moveAllowed && newChangeSetSelected);
        // getResult applies the same null test, so the two agree on when a result exists.
        return newChangeSetSelected && newChangeSetPanel.getCurrentMessage() != null;
    }

    private boolean isNewChangeSetSelected() {
        return newChangeSetGroup.isSelected();
    }
}
