package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the page of a plug-in's commit phase in the commit wizard.
 */
final class CommitPhaseUiWrapper implements HistoryView {
    private final ICommitPhaseUi ui;

    /**
     * A page that came from the built-in workflow is handed back as it was; null stays null.
     */
    public static HistoryView unwrap(ICommitPhaseUi ui) {
        if (ui == null) {
            return null;
        }
        if (ui instanceof CommitPhaseUiAdapter) {
            return ((CommitPhaseUiAdapter)ui).getPhase();
        }
        return new CommitPhaseUiWrapper(ui);
    }

    /**
     * Private so that callers go through unwrap, which hands back built-in pages instead of
     * wrapping their adapters.
     */
    private CommitPhaseUiWrapper(ICommitPhaseUi ui) {
        this.ui = ui;
    }

    /**
     * Each member forwards to the plug-in's page unchanged.
     */
    public String getTitle() {
        return ui.getTitle();
    }

    public String getInstructions() {
        return ui.getInstructions();
    }

    public Control createComponent(Composite parent) {
        return ui.createComponent(parent);
    }

    public Control getFocusableComponent() {
        return ui.getFocusableComponent();
    }
}
