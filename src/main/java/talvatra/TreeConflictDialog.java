/*
 * Dialog for marking a tree conflict resolved. It offers a leave-as-is check box, worded from the
 * local conflict state, and an accept-incoming check box, worded from the incoming action. Both
 * boxes are built on one shared ValueHolder. When the dialog closes through cancel2, it records
 * whether the incoming box is checked, and callers read that through isAcceptIncoming.
 */
package talvatra;

import com.miratra.app.gui.PanelFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class TreeConflictDialog extends ButtonDialog {
    private final EntryStatusKind conflictState;
    private final ConflictKind incomingAction;
    private CheckBoxField2 incomingCheckbox;
    private boolean acceptIncoming;

    public TreeConflictDialog(EntryStatusKind conflictState, ConflictKind incomingAction, DialogHost host) {
        super(268437616, host);
        // All three arguments are required, and the title is set only after they pass.
        if(conflictState == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if(incomingAction == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if(host == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.conflictState = conflictState;
            this.incomingAction = incomingAction;
            this.setTitle(ConflictMessages.getMarkResolvedName());
        }
    }

    @Override
    protected Control createContent(Composite parent) {
        if(parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Composite panel = PanelFactory.createPanel(parent);
            ValueHolder checkedState = new ValueHolder();
            String leaveLabel;
            // A phantom entry gets wording that discards the conflict. Other states name their
            // value; for example, a value of "modified" gives "Leave as is (file will remain in
            // 'modified' state)".
            if(this.conflictState == EntryStatusKind.phantom) {
                leaveLabel = "Discard conflict (file hasn't been present before and won't be present afterwards)";
            } else {
                StringBuilder leaveBuilder = new StringBuilder();
                leaveBuilder.append("Leave as is (file will remain in '");
                leaveBuilder.append(this.conflictState.getValue());
                leaveBuilder.append("\' state)");
                leaveLabel = leaveBuilder.toString();
            }

            CheckBoxField2 leaveCheckbox = new CheckBoxField2(leaveLabel, checkedState, panel);
            leaveCheckbox.initialize();
            StringBuilder acceptBuilder = new StringBuilder();
            acceptBuilder.append("Accept incoming ");
            // For any ConflictKind other than added, changed or deleted, the label stays "Accept
            // incoming " with nothing after it.
            if(this.incomingAction == ConflictKind.added) {
                acceptBuilder.append("addition");
            } else if(this.incomingAction == ConflictKind.changed) {
                acceptBuilder.append("change");
            } else if(this.incomingAction == ConflictKind.deleted) {
                acceptBuilder.append("deletion");
            }

            // The incoming box is stored in a field because cancel2 reads its state; the leave box
            // is only laid out.
            this.incomingCheckbox = new CheckBoxField2(acceptBuilder.toString(), checkedState, panel);
            // The layout has three columns (fixed, padding, resizable) and three rows (fixed, gap,
            // fixed), with the two boxes placed apart by the gap.
            GridBuilder grid = new GridBuilder(panel);
            grid.addColumnFixed();
            grid.addDefaultColumnPadding();
            grid.addColumnResizable();
            grid.addRowFixed();
            grid.addDefaultRowGap();
            grid.addRowFixed();
            grid.placeControl(leaveCheckbox.getControl(), 0, 0);
            grid.placeControl(this.incomingCheckbox.getControl(), 2, 0);
            if(panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return panel;
            }
        }
    }

    @Override
    protected void cancel2() {
        // The checkbox state is read before super.cancel2 runs. Until then acceptIncoming keeps
        // its default of false.
        this.acceptIncoming = this.incomingCheckbox.isChecked();
        super.cancel2();
    }

    public boolean isAcceptIncoming() {
        return this.acceptIncoming;
    }
}
