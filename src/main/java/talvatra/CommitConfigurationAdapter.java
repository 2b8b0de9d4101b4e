/*
 * Presents a ViewSettings object through the CommitConfiguration interface and keeps no state of
 * its own, reading and writing every value straight through to it. Depth goes through
 * DepthConverter in both directions, and each boolean flag is paired with one ViewSettings flag.
 * CommitConfigurationPhaseAdapter.setConfiguration uses the same pairings, so changing a pairing
 * here needs the same change there.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.command.commit.CommitConfiguration;

class CommitConfigurationAdapter implements CommitConfiguration {
    private final ViewSettings delegate;

    /**
     * Fails through DepthConverter.checkedCast unless the configuration is an instance of this
     * adapter. It returns the wrapped settings themselves, so writes to them show through the
     * adapter.
     */
    public static ViewSettings unwrap(CommitConfiguration configuration) {
        return ((CommitConfigurationAdapter) DepthConverter.checkedCast(configuration, CommitConfigurationAdapter.class)).delegate;
    }

    public CommitConfigurationAdapter(ViewSettings delegate) {
        this.delegate = delegate;
    }

    /**
     * Converted on every call, so it tracks later setFilter calls on the delegate.
     */
    public SvnDepth getDepth() {
        return DepthConverter.toApiDepth(this.delegate.getFilter());
    }

    public boolean isDescendIntoExternals() {
        return this.delegate.isShowUnversioned();
    }

    public boolean isSkipChangeSetOrChangelistEntries() {
        return this.delegate.isShowModified();
    }

    public boolean isAddUnversioned() {
        return this.delegate.isShowAdded();
    }

    public boolean isRemoveMissing() {
        return this.delegate.isShowDeleted();
    }

    public boolean isDetectMoves() {
        return this.delegate.isShowMissing();
    }

    public boolean isIncludeRemovedParents() {
        return this.delegate.isShowConflicted();
    }

    public boolean isIncludeEmptyParents() {
        return this.delegate.isShowExternals();
    }

    /**
     * Converted to the internal filter form before storing, and getDepth converts it back.
     */
    public void setDepth(SvnDepth depth) {
        this.delegate.setFilter(DepthConverter.toInternalDepth(depth));
    }

    public void setDescendIntoExternals(boolean descendIntoExternals) {
        this.delegate.setShowUnversioned(descendIntoExternals);
    }

    public void setSkipChangeSetOrChangelistEntries(boolean skipChangeSetOrChangelistEntries) {
        this.delegate.setShowModified(skipChangeSetOrChangelistEntries);
    }

    public void setAddUnversioned(boolean addUnversioned) {
        this.delegate.setShowAdded(addUnversioned);
    }

    public void setRemoveMissing(boolean removeMissing) {
        this.delegate.setShowDeleted(removeMissing);
    }

    public void setDetectMoves(boolean detectMoves) {
        this.delegate.setShowMissing(detectMoves);
    }

    public void setIncludeRemovedParents(boolean includeRemovedParents) {
        this.delegate.setShowConflicted(includeRemovedParents);
    }

    public void setIncludeEmptyParents(boolean includeEmptyParents) {
        this.delegate.setShowExternals(includeEmptyParents);
    }
}
