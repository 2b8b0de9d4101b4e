/*
 * Settings page that edits three values of WorkingCopySettings. A NeedsLockPolicy is chosen from a
 * combo, a boolean stored through setUseConflictExtensions is chosen between two fixed labels, and
 * a scan delay is stored in seconds but edited in minutes behind a check box. createControl must
 * run before loadSettings or saveSettings, because it and createLimitControl assign all four
 * fields those methods read. The two combos are bound into one BindingContext, and the grid then
 * places the three blocks on rows 0, 2 and 4.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ControlFactory;
import com.miratra.app.gui.Named;
import com.miratra.app.gui.SimpleNamed;

final class BranchTagPanel implements WorkingCopySettingsPage {
    /**
     * Both labels are single static instances. saveSettings tests the selection against noneLabel
     * by identity, so the combo must be filled with these exact objects.
     */
    private static final Named allLabel = new SimpleNamed(ProjectSettingsStrings.getReleaseLocksLabel());
    private static final Named noneLabel = new SimpleNamed(ProjectSettingsStrings.getKeepLocksLabel());

    private ComboBoxField rootsList;
    private ComboBoxField branchesList;
    private CheckBoxField limitCheckBox;
    private SpinnerField limitSpinner;

    public BranchTagPanel() {
    }

    @Override
    public String getTitle() {
        return ProjectSettingsStrings.getLocksLabel();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        final Composite top = ControlFactory.createContainer(parent);

        final Composite rootsCombo = ControlFactory.createContainer(top);
        rootsList = ComboBoxField.create(ProjectSettingsStrings.getNeedsLockHint(), new TrackGroup(), rootsCombo);
        // Each choice is added with its label, so getSelectedItem returns the NeedsLockPolicy itself.
        for (NeedsLockPolicy w : (List<NeedsLockPolicy>) NeedsLockPolicy.VALUES) {
            rootsList.addItem(w.getLabel(), w);
        }
        rootsList.populate();

        final Composite branchesCombo = ControlFactory.createContainer(top);
        branchesList = ComboBoxField.create(ProjectSettingsStrings.getCommitLockHint(), new TrackGroup(), branchesCombo);
        branchesList.addItem(allLabel);
        branchesList.addItem(noneLabel);
        branchesList.populate();

        final Control limit = createLimitControl(top);

        final BindingContext bindings = BindingContext.create();
        rootsList.bind(bindings);
        branchesList.bind(bindings);
        bindings.apply();

        // There is one resizable column. The fixed rows 0, 2 and 4 carry the controls, and the
        // padding rows between them give the spacing, which is why line advances by two.
        final GridBuilder l = new GridBuilder(top);
        l.addColumnResizable();
        l.addRowFixed();
        l.addDefaultRowPadding();
        l.addRowFixed();
        l.addDefaultRowPadding();
        l.addRowFixed();

        int line = 0;
        l.placeControl(rootsCombo, line, 0);
        l.placeControl(branchesCombo, line += 2, 0);
        l.placeControl(limit, line += 2, 0);

        return top;
    }

    @Override
    public void loadSettings(WorkingCopySettings s) {
        rootsList.setSelectedItem(s.getNeedsLock());
        // A true conflict-extensions flag selects noneLabel and false selects allLabel.
        // saveSettings reverses this by testing for noneLabel.
        branchesList.setSelectedItem(s.isUseConflictExtensions() ? noneLabel : allLabel);

        // A stored delay of zero or less means off: the box is cleared and the spinner shows 3
        // minutes. Otherwise seconds become whole minutes by integer division, so 150 seconds
        // shows as 2.
        limitCheckBox.setValue(s.getLocksAutomaticScanDelaySecs() > 0);
        limitSpinner.setValue(s.getLocksAutomaticScanDelaySecs() > 0 ? s.getLocksAutomaticScanDelaySecs() / 60 : 3);
    }

    @Override
    public void saveSettings(WorkingCopySettings s) throws InvalidFieldException {
        s.setNeedsLock((NeedsLockPolicy) rootsList.getSelectedItem());
        s.setUseConflictExtensions(branchesList.getSelectedItem() == noneLabel);

        // Minutes go back to seconds, so 5 gives 300. If the spinner yields 0 while the box is
        // checked, Math.max stores 1 rather than 0, which loadSettings would read as off. An
        // unchecked box always stores 0.
        s.setLocksAutomaticScanDelaySecs(limitCheckBox.getValue() ? Math.max(1, limitSpinner.getValue() * 60) : 0);
    }

    private Control createLimitControl(Composite parent) {
        final Composite composite = ControlFactory.createContainer(parent);
        limitCheckBox = new CheckBoxField(ProjectSettingsStrings.getAutoScanIntervalLabel(), composite);
        final SingleLineTextField spinnerText = SingleLineTextField.createMultiLine(null, composite);
        // The lower number passed depends on ControlNames.isCompact(): 1 when it is true and 0
        // otherwise. 180 is passed as the other.
        limitSpinner = new SpinnerField(spinnerText, ControlNames.isCompact() ? 1 : 0, 180);

        final Label summaryLabel = ControlFactory.createLabel(ProjectSettingsStrings.getMinutesLabel(), composite);

        LayoutHelper.link(limitCheckBox, LayoutHelper.wrap(spinnerText), LayoutHelper.wrapLabel(summaryLabel));

        // Columns 0, 2 and 4 hold the check box, the spinner text and the minutes label, with
        // padding columns 1 and 3 between them, all in one fixed row.
        final GridBuilder l = new GridBuilder(composite);
        l.addColumnFixed();
        l.addDefaultColumnPadding();
        l.addColumnFixed();
        l.addDefaultColumnPadding();
        l.addColumnFixed();
        l.addRowFixed();

        l.placeControl(limitCheckBox.getControl(), 0, 0);
        l.placeControl(spinnerText.getControl(), 0, 2, true, true, true, false);
        l.placeControl(summaryLabel, 0, 4, false, true, false, false);

        return composite;
    }
}
