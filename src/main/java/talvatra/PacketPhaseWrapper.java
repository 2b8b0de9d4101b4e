package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitPacketPhase;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Runs a plug-in's packet phase as a page of the commit wizard.
 */
final class PacketPhaseWrapper implements HistoryPresenter {
    private final ICommitPacketPhase phase;
    private final CommitConverters converters;

    public PacketPhaseWrapper(ICommitPacketPhase phase, CommitConverters converters) {
        this.phase = phase;
        this.converters = converters;
    }

    public String getTitle() {
        return phase.getUi().getTitle();
    }

    public String getInstructions() {
        return phase.getUi().getInstructions();
    }

    public Control createComponent(Composite parent) {
        return phase.getUi().createComponent(parent);
    }

    public Control getFocusableComponent() {
        return phase.getUi().getFocusableComponent();
    }

    public void setProvider(WorkingCopyProject provider) {
        phase.initialize(new ProjectProviderHolder(provider));
    }

    /**
     * Tells whether the phase applies to this commit state; the item is wrapped for the phase on
     * each call.
     */
    public boolean isSelected(CommitSelection item) {
        return phase.isApplicable(CommitPacketPhaseStateAdapter.wrap(item, converters));
    }

    /**
     * Loads the phase's page from the item's state.
     */
    public void select(CommitSelection item) {
        phase.updateFrom(CommitPacketPhaseStateAdapter.wrap(item, converters));
    }

    public void refresh() {
        phase.beforeShowing();
    }

    /**
     * Writes the page back into the item; the phase is handed the action along with it.
     */
    public void runWith(CommitSelection item, Runnable action) {
        phase.updateTo(CommitPacketPhaseStateAdapter.wrap(item, converters), action);
    }

    public void focus() {
        // The control may be absent or already disposed; then the focus is left alone.
        final Control control = getFocusableComponent();
        if (control != null && !control.isDisposed()) {
            control.setFocus();
        }
    }

    /**
     * The flag is passed unchanged to the phase's cleanup.
     */
    public void setBusy(boolean visible) {
        phase.cleanup(visible);
    }

    /**
     * The wrapper is identified by the phase's id, as "ID: " followed by it.
     */
    public String toString() {
        return "ID: " + phase.getID();
    }
}
