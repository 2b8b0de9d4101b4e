/*
 * Dialog for marking a text conflict resolved. It shows one combo box with four choices, with
 * leave-as-is preselected, and turns the selected entry into an SVNConflictChoice when it closes
 * through cancel2. The three static helpers build the combo, map its selection and set the
 * default, and they do not depend on an instance. When enabled is false, the take-old, take-new
 * and take-working items are disabled, and only leave-as-is stays selectable.
 */
package talvatra;

import com.miratra.app.gui.Named;
import com.miratra.app.gui.PanelFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;

final class TextConflictDialog extends ButtonDialog {
    private final boolean enabled;
    private ComboBoxField choiceGroup;
    private SVNConflictChoice choice;

    public static ComboBoxField createChoiceGroup(String label, TrackGroup trackGroup, Composite parent) {
        // The items are added in the order leave, working, new, old. toSvnChoice compares the
        // selection by identity against the same label constants.
        ComboBoxField field = ComboBoxField.create(label, trackGroup, parent);
        field.addItem(ConflictFileChoiceDialog.leaveAsIsLabel);
        field.addItem(ConflictFileChoiceDialog.takeWorkingLabel);
        field.addItem(ConflictFileChoiceDialog.takeNewLabel);
        field.addItem(ConflictFileChoiceDialog.takeOldLabel);
        return field;
    }

    /**
     * Old maps to BASE, new to THEIRS_FULL, working to MINE_FULL and leave to MERGED. Any other
     * selected value fails Diagnostics.check before MERGED is assigned.
     */
    public static SVNConflictChoice toSvnChoice(ComboBoxField field) {
        Named selected = (Named)field.getSelectedValue();
        SVNConflictChoice result;
        if(selected == ConflictFileChoiceDialog.takeOldLabel) {
            result = SVNConflictChoice.BASE;
        } else if(selected == ConflictFileChoiceDialog.takeNewLabel) {
            result = SVNConflictChoice.THEIRS_FULL;
        } else if(selected == ConflictFileChoiceDialog.takeWorkingLabel) {
            result = SVNConflictChoice.MINE_FULL;
        } else {
            Diagnostics.check(selected == ConflictFileChoiceDialog.leaveAsIsLabel);
            result = SVNConflictChoice.MERGED;
        }

        return result;
    }

    public static void selectDefault(ComboBoxField field) {
        field.setSelected(ConflictFileChoiceDialog.leaveAsIsLabel);
    }

    public TextConflictDialog(boolean enabled, DialogHost host) {
        super(268437616, host);
        if(host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.enabled = enabled;
            this.setTitle(ConflictMessages.getMarkResolvedName());
        }
    }

    @Override
    protected Control createContent(Composite parent) {
        if(parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            final Composite panel = PanelFactory.createPanel(parent);
            final TrackGroup trackGroup = new TrackGroup();
            // choiceGroup is first set here, so cancel2 relies on createContent having run;
            // getChoice stays null until cancel2.
            this.choiceGroup = createChoiceGroup(ConflictMessages.getContentLabel(), trackGroup, panel);
            // Disabling depends only on the enabled flag passed to the constructor.
            this.choiceGroup.setItemEnabled(ConflictFileChoiceDialog.takeOldLabel, this.enabled);
            this.choiceGroup.setItemEnabled(ConflictFileChoiceDialog.takeNewLabel, this.enabled);
            this.choiceGroup.setItemEnabled(ConflictFileChoiceDialog.takeWorkingLabel, this.enabled);
            selectDefault(this.choiceGroup);
            // The field is bound in its own binding context, and that context is finished before
            // the layout is built.
            BindingContext binding = BindingContext.create();
            this.choiceGroup.bind(binding);
            binding.finish();
            // The layout has a fixed column, padding, then a resizable column, and the first row
            // is sized through trackGroup.
            GridBuilder grid = new GridBuilder(panel);
            grid.addColumnFixed();
            grid.addDefaultColumnPadding();
            grid.addColumnResizable();
            grid.addRowFixed(0, trackGroup);
            grid.addRowIfRequired();
            grid.placeControl(this.choiceGroup, 0, 0, 2, 1);
            if(panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return panel;
            }
        }
    }

    @Override
    protected void cancel2() {
        // The choice is captured before delegating to super.cancel2, so getChoice returns the
        // combo's selection at that moment.
        this.choice = toSvnChoice(this.choiceGroup);
        super.cancel2();
    }

    public SVNConflictChoice getChoice() {
        return this.choice;
    }
}
