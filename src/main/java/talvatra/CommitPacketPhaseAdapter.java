/*
 * Exposes a HistoryPresenter as a commit packet phase. The presenter serves both as the logic and,
 * through one CommitPhaseUiAdapter made at construction, as the UI. Calls that take a
 * CommitPacketPhaseState unwrap it to the internal selection before handing it on. initialize
 * gives the presenter its provider from the project, and beforeShowing refreshes it.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitPacketPhaseState;
import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;
import com.miratra.openapi.talvatra.project.Project;
import org.jetbrains.annotations.NotNull;

final class CommitPacketPhaseAdapter implements ICommitPacketPhase {
    private final HistoryPresenter phase;
    private final ICommitPhaseUi ui;

    public CommitPacketPhaseAdapter(HistoryPresenter phase) {
        this.phase = phase;
        // Built once, so getUi returns the same adapter on every call.
        this.ui = new CommitPhaseUiAdapter(phase);
    }

    public String getID() {
        final String idOf = CommitSessionFactoryImpl.nameOf(this.phase);
        if(idOf == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return idOf;
    }

    public void initialize(@NotNull Project project) {
        // The project must be a ProjectProviderHolder, and the cast result is also passed through
        // Diagnostics.checkNotNull.
        final ProjectProviderHolder holder = (ProjectProviderHolder)Diagnostics.checkNotNull(DepthConverter.checkedCast(project, ProjectProviderHolder.class));
        this.phase.setProvider(holder.getProvider());
    }

    public boolean isApplicable(CommitPacketPhaseState state) {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The state must come from CommitPacketPhaseStateAdapter. Its HistoryItem is cast to
            // CommitSelection, so a HistoryItem of another class throws ClassCastException.
            return this.phase.isSelected((CommitSelection) CommitPacketPhaseStateAdapter.unwrap(state));
        }
    }

    public void updateFrom(CommitPacketPhaseState state) {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            final HistoryPresenter historyPresenter = this.phase;
            final CommitSelection phaseState = (CommitSelection) CommitPacketPhaseStateAdapter.unwrap(state);
            historyPresenter.select(phaseState);
        }
    }

    public void updateTo(CommitPacketPhaseState state, Runnable runnable) {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The presenter receives both the selection and the runnable, and runWith decides when the
        // runnable runs.
        this.phase.runWith((CommitSelection) CommitPacketPhaseStateAdapter.unwrap(state), runnable);
    }

    public void beforeShowing() {
        this.phase.refresh();
    }

    public void cleanup(boolean isProcessing) {
        // The isProcessing flag is passed straight to setBusy.
        this.phase.setBusy(isProcessing);
    }

    public ICommitPhaseUi getUi() {
        final ICommitPhaseUi ui = this.ui;
        if(ui == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return ui;
    }

    public String toString() {
        return "ID: " + this.getID();
    }

    public HistoryPresenter getPhase() {
        return this.phase;
    }
}
