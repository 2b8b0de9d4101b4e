/*
 * Presents the CommitOptions interface over two backing objects, the CommitSettings store and the
 * CommitPreferences options, plus a factory registry. Every getter reads, and every setter writes,
 * straight through to one of them. The class keeps no state beyond these three references, so
 * changes made elsewhere to the store or preferences are seen at once.
 */
package talvatra;

import java.util.List;
import java.util.Map;

/**
 * Wraps our internal options and our {@link CommitPreferences} settings, fulfilling the requirements of
 * the {@link CommitOptions} interface.
 */
public final class SettingsWrapper implements CommitOptions {

    /**
     * Holds the values written back through setters, the per-URL log message, and the history of
     * previous log messages.
     */
    private final CommitSettings store;
    /**
     * Read-mostly preferences; only setIncludeUnversioned, resetDefaults and saveOptions write to
     * them.
     */
    private final CommitPreferences options;
    private final FactoryRegistry factory;

    public SettingsWrapper(CommitSettings store, CommitPreferences options, FactoryRegistry factory) {
        this.store = store;
        this.options = options;
        this.factory = factory;
    }

    // From interface CommitOptions

    @Override
    public Depth getTarget() {
        return store.getDirectoryDepth();
    }

    @Override
    public void setTarget(Depth depth) {
        // Writes the same store property that getTarget reads, so a set value is returned by the
        // next get.
        store.setDirectoryDepth(depth);
    }

    @Override
    public boolean isKeepLocks() {
        return store.isDescendIntoExternals();
    }

    @Override
    public void setKeepLocks(boolean keepLocks) {
        // Writes the same store flag that isKeepLocks reads.
        store.setDescendIntoExternals(keepLocks);
    }

    @Override
    public boolean isRecursive() {
        return options.isShowDirectoryConfigurationPage();
    }

    @Override
    public boolean isIgnoreExternals() {
        return options.isSkipChangeSetEntries();
    }

    @Override
    public boolean isKeepChangelists() {
        return store.isUniformCommitMessageForMultipleExternals();
    }

    @Override
    public void setKeepChangelists(boolean keepChangelists) {
        // Writes the same store flag that isKeepChangelists reads.
        store.setUniformCommitMessageForMultipleExternals(keepChangelists);
    }

    @Override
    public boolean isIncludeProperties() {
        return options.isAddUnversionedFiles();
    }

    @Override
    public boolean isForce() {
        return options.isRemoveMissingFiles();
    }

    @Override
    public boolean isIncludeUnversioned() {
        return options.isDetectMoves();
    }

    @Override
    public void setIncludeUnversioned(boolean includeUnversioned) {
        // Writes the same preference that isIncludeUnversioned reads.
        options.setDetectMoves(includeUnversioned);
    }

    @Override
    public boolean isNoUnlock() {
        return options.isRemindToEnterCommitMessage();
    }

    @Override
    public boolean isAutoUpdate() {
        return options.isTrimWhitespacesFromCommitMessage();
    }

    @Override
    public boolean isAllowEmpty() {
        return options.isWarnForCaseChangedFiles();
    }

    @Override
    public boolean isAvailable() {
        return options.isShowDirectoryConfigurationPage();
    }

    @Override
    public String formatMessage(RepositoryUrl url) {
        // The message is looked up in the store per URL, at each call.
        return store.getLogMessage(url);
    }

    @Override
    public void refresh() {
        store.clearPreviousLogMessages();
    }

    @Override
    public void setProperties(Map properties) {
        // The map is handed to the store as given; this class does not copy it.
        store.setMessagesByPath(properties);
    }

    @Override
    public boolean isSignOff() {
        return options.isRemoveRemovedParentDirectories();
    }

    @Override
    public boolean isAmendable() {
        return options.isRemoveEmptyParentDirectories();
    }

    @Override
    public void setMessage(String message) {
        // The history limit is read from the preferences at each call, so a changed limit applies
        // to the next message added.
        store.addPreviousLogMessage(message, options.getMaxCommitMessagesToRemember());
    }

    @Override
    public List getItems() {
        return store.getPreviousLogMessages();
    }

    @Override
    public DepthMode getDepthMode() {
        return options.getMissedCheckMode();
    }

    @Override
    public void resetDefaults() {
        // Sets the mode to off, so getDepthMode returns DepthMode.off afterwards.
        options.setMissedCheckMode(DepthMode.off);
    }

    @Override
    public void saveOptions() {
        // Sets the show-page preference to false, so isAvailable returns false afterwards.
        options.setShowDirectoryConfigurationPage(false);
    }

    @Override
    public FactoryRegistry getFactories() {
        return factory;
    }
}
