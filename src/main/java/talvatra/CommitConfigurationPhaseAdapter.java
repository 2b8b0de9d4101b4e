/*
 * Wraps a SettingsHolder as the configuration phase of a commit, moving settings between it and
 * CommitConfiguration objects. getConfiguration unwraps the caller's configuration to its
 * ViewSettings and hands that to the holder to write into. setConfiguration copies each field into
 * a fresh ViewSettings and stores that.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitConfiguration;
import com.miratra.openapi.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.talvatra.command.commit.ICommitPhaseUi;

class CommitConfigurationPhaseAdapter implements ICommitConfigurationPhase {
    private final SettingsHolder phase;

    public CommitConfigurationPhaseAdapter(SettingsHolder phase) {
        this.phase = phase;
    }

    public ICommitPhaseUi getUi() {
        // When there is no view, the UI is null rather than an adapter around null.
        final HistoryView ui = this.phase.getView();
        return ui != null ? new CommitPhaseUiAdapter(ui) : null;
    }

    public void getConfiguration(CommitConfiguration configuration) {
        // The argument must be a CommitConfigurationAdapter, or unwrap fails.
        this.phase.applySettings(CommitConfigurationAdapter.unwrap(configuration));
    }

    public void setConfiguration(CommitConfiguration configuration) {
        // A new object is built on each call, so the holder never shares the caller's
        // configuration.
        final ViewSettings options = new ViewSettings();
        options.setFilter(DepthConverter.toInternalDepth(configuration.getDepth()));
        options.setShowUnversioned(configuration.isDescendIntoExternals());
        options.setShowModified(configuration.isSkipChangeSetOrChangelistEntries());
        options.setShowMissing(configuration.isDetectMoves());
        options.setShowAdded(configuration.isAddUnversioned());
        options.setShowDeleted(configuration.isRemoveMissing());
        options.setShowConflicted(configuration.isIncludeRemovedParents());
        options.setShowExternals(configuration.isIncludeEmptyParents());
        this.phase.storeSettings(options);
    }
}
