/*
 * Dialog that lists alternative move candidates in a table with source, similarity and source path
 * columns, and lets the user pick one. DialogRefreshListener calls updateOkState whenever the
 * table refreshes, so the primary panel is enabled only while exactly one row is selected. cancel2
 * stores the table's selected element, and getSelectedCandidate returns it to the caller
 * afterwards.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class AlternativeSwitchDialog extends ButtonDialog {
    private final List candidates;
    private TableController table;
    private MoveCandidate selectedItem;

    public AlternativeSwitchDialog(List candidates, DialogHost shell) {
        super(2160, shell);
        if (shell == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.candidates = candidates;
            this.setTitle(MoveStrings.getAlternativeSourcesTitle());
        }
    }

    @Override
    protected Control createContent(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The table is created here, so updateOkState and cancel2 must not run before
            // createContent.
            this.table = new TableController(true, parent);
            this.table.addColumn(new TargetDiffColumn());
            this.table.addColumn(new ProgressColumn());
            this.table.addColumn(new RevisionDiffColumn());
            this.table.enableFixedFirstColumn();
            this.table.setSize(new Point(500, 200));
            // The similarity column is named through the same ProgressColumn.COLUMN_TITLE constant
            // that the column itself uses as its id.
            this.table.applyColumnWidths(new Column[]{new Column(ProgressColumn.COLUMN_TITLE, false)});
            this.table.setCandidates(this.candidates);
            this.table.setButtonPanel(this.getPrimaryPanel());
            this.table.addListener(new DialogRefreshListener(this));
            // Sets the initial OK state for the starting selection, before any refresh event
            // arrives.
            this.updateOkState();
            Control control = this.table.getControl();
            if (control == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return control;
            }
        }
    }

    @Override
    protected void cancel2() {
        // Taken from the table before the base handling runs and cast to MoveCandidate; until this
        // runs, getSelectedCandidate returns null.
        this.selectedItem = (MoveCandidate) this.table.getSelectedElement();
        super.cancel2();
    }

    public MoveCandidate getSelectedCandidate() {
        return this.selectedItem;
    }

    final void updateOkState() {
        // Zero or several selected rows leave the primary panel disabled.
        this.getPrimaryPanel().setEnabled(this.table.getSelectionCount() == 1);
    }
}
