/*
 * Settings page for the default end-of-line style and for the AddAction taken on inconsistent line
 * endings. An EolStylePanel edits the style, and this panel registers itself as its listener. Each
 * change therefore calls updateEnabledState, which enables the AddAction combo only when the style
 * is not EolStyle.AS_IS. loadSettings and saveSettings copy the style and the chosen AddAction
 * between the controls and WorkingCopySettings. createControl must run first, since it creates the
 * combo those methods use.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.LabelFactory;
import com.miratra.app.gui.SwtThreads;

final class TransactionOptionsPanel implements WorkingCopySettingsPage, ChangeListener2 {
    private final EolStylePanel entryFilter = new EolStylePanel();
    private ComboBoxField transactionTable;

    public TransactionOptionsPanel() {
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        final Composite top = ControlFactory.createContainer(parent);

        final Control optionsControl = entryFilter.createControl(ProjectSettingsStrings.getDefaultEolStyleLabel(), top);

        final Composite lineEndingCombo = ControlFactory.createContainer(top);
        transactionTable = ComboBoxField.create(ProjectSettingsStrings.getInconsistentEolsLabel(), new TrackGroup(), lineEndingCombo);
        transactionTable.addItem(AddAction.addAsIs);
        transactionTable.addItem(AddAction.addAsBinary);
        transactionTable.addItem(AddAction.reportError);
        transactionTable.populate();

        entryFilter.addListener(this);
        // Sets the combo's starting enabled state before any change event from entryFilter
        // arrives.
        updateEnabledState();

        final BindingContext bindings = BindingContext.create();
        entryFilter.setContext(bindings);
        transactionTable.bind(bindings);
        bindings.apply();

        // There is one resizable column: the description at row 0, the style panel at row 2 and
        // the combo at row 4. Row 1 is a gap and row 3 is padding.
        final GridBuilder l = new GridBuilder(top);
        l.addColumnResizable();
        l.addRowFixed();
        l.addDefaultRowGap();
        l.addRowFixed();
        l.addDefaultRowPadding();
        l.addRowFixed();

        final Control eolStyleDesc = LabelFactory.createLabel(ProjectSettingsStrings.getEolStyleDescription(), SwtThreads.getResources().getDefaultFont(), 400, top);

        int line = 0;
        l.placeControl(eolStyleDesc, line, 0);
        l.placeControl(optionsControl, line += 2, 0);
        l.placeControl(lineEndingCombo, line += 2, 0);

        return top;
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getEolStyleLabel();
    }

    @Override
    public void onChanged(@NotNull AbstractEditor source) {
        updateEnabledState();
    }

    @Override
    public void loadSettings(WorkingCopySettings settings) {
        entryFilter.setStyle(settings.getEolStyle());
        transactionTable.setSelectedItem(settings.getEolInconsistentAction());
    }

    @Override
    public void saveSettings(WorkingCopySettings settings) {
        settings.setEolStyle(entryFilter.getStyle());
        // The cast holds because the combo was filled only with the three AddAction values.
        settings.setEolInconsistentAction((AddAction) transactionTable.getSelectedItem());
    }

    private void updateEnabledState() {
        // With AS_IS the combo is disabled. Any other style, including null, enables it.
        final boolean optionsControlEnabled = entryFilter.getStyle() != EolStyle.AS_IS;
        transactionTable.setEnabled(optionsControlEnabled);
    }
}
