/*
 * Visits the entries found by a working-copy status scan and records two results in one-element
 * arrays owned by the caller. Because the arrays are shared, handleMixedRevisions can read the
 * results after StatusScanner.collectStatus returns.
 */
package talvatra;

import com.miratra.svn.status.EntryPresence;
import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusBase;
import com.miratra.svn.status.StatusScanner;
import com.miratra.svn.status.StatusVisitorAdapter;
import com.miratra.svn.status.VersionedEntryStatus;

final class MixedRevisionProbe extends StatusVisitorAdapter {
    final long[] revisions;
    final boolean[] mixedFlags;

    MixedRevisionProbe(long[] revisions, boolean[] mixedFlags) {
        super();
        this.revisions = revisions;
        this.mixedFlags = mixedFlags;
    }

    @Override
    public void visit(VersionedEntryStatus status) {
        recordRevision((StatusBase) status);
    }

    @Override
    public void visit(ExternalEntryStatus status) {
        // Externals below the scan root are skipped, so their revision does not raise the
        // maximum.
        if (StatusScanner.isExternalBelowRoot(status)) {
            return;
        }
        recordRevision((StatusBase) status);
    }

    /**
     * revisions[0] only grows; for example, seen revisions 12, 15 and 9 leave 15. mixedFlags[0]
     * uses |=, so once any entry is ABSENT it stays true.
     */
    private void recordRevision(StatusBase status) {
        revisions[0] = Math.max(revisions[0], status.getRevision());
        mixedFlags[0] |= status.getPresence() == EntryPresence.ABSENT;
    }
}
