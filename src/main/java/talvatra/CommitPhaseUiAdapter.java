/*
 * Forwards the commit phase UI calls (title, instructions, SWT component creation and focus
 * target) to a HistoryView and keeps no state of its own. getPhase returns the wrapped view.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class CommitPhaseUiAdapter implements ICommitPhaseUi {
    private final HistoryView phase;

    public CommitPhaseUiAdapter(HistoryView phase) {
        this.phase = phase;
    }

    public String getTitle() {
        return this.phase.getTitle();
    }

    public String getInstructions() {
        return this.phase.getInstructions();
    }

    public Control createComponent(Composite composite) {
        return this.phase.createComponent(composite);
    }

    public Control getFocusableComponent() {
        return this.phase.getFocusableComponent();
    }

    public HistoryView getPhase() {
        return this.phase;
    }
}
