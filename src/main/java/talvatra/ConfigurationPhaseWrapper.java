package talvatra;

import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

/**
 * Runs a plug-in's configuration phase as the commit's configuration page.
 */
final class ConfigurationPhaseWrapper implements SettingsHolder {
    private final ICommitConfigurationPhase phase;

    public ConfigurationPhaseWrapper(ICommitConfigurationPhase phase) {
        this.phase = phase;
    }

    /**
     * The page's view is the unwrapped UI of the plug-in phase.
     */
    public HistoryView getView() {
        return CommitPhaseUiWrapper.unwrap(phase.getUi());
    }

    public void applySettings(ViewSettings settings) {
        // Each call wraps the given settings in a fresh adapter, so the phase does not keep one
        // across calls.
        phase.getConfiguration(new CommitConfigurationAdapter(settings));
    }

    public void storeSettings(ViewSettings settings) {
        phase.setConfiguration(new CommitConfigurationAdapter(settings));
    }
}
