/*
 * Supplies SVNKit with TempFileMerger instances bound to the four target files given at
 * construction. createMerger ignores its three byte arrays and returns a new merger on each call,
 * and all of these mergers share the same targets.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNMerger;
import org.tmatesoft.svn.core.wc.ISVNMergerFactory;

class TempFileMergerFactory implements ISVNMergerFactory {
    private final File baseTarget;
    private final File mineTarget;
    private final File theirsTarget;
    private final File resultTarget;

    public TempFileMergerFactory(final File baseTarget, final File mineTarget, final File theirsTarget, final File resultTarget) {
        this.baseTarget = baseTarget;
        this.mineTarget = mineTarget;
        this.theirsTarget = theirsTarget;
        this.resultTarget = resultTarget;
    }

    @Override
    public ISVNMerger createMerger(final byte[] array, final byte[] array2, final byte[] array3) {
        return new TempFileMerger(this.baseTarget, this.mineTarget, this.theirsTarget, this.resultTarget);
    }
}
