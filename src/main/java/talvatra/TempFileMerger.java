/*
 * An SVNKit merger that wraps another merger's text merge and keeps copies of its files. Before
 * delegating, it copies the base, mine and theirs inputs to the configured targets, and afterwards
 * it copies the result file. Property merges pass straight through to the given merger. The older
 * mergeText and mergeProperties overloads throw AssertionFailure, so only the ISvnMerger overloads
 * can be used. An IOException while copying surfaces as OfflineException.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.SVNConflictVersion;
import org.tmatesoft.svn.core.internal.wc.SVNDiffConflictChoiceStyle;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNLog;
import org.tmatesoft.svn.core.wc.ISVNConflictHandler;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNMergeFileSet;
import org.tmatesoft.svn.core.wc.SVNMergeResult;
import org.tmatesoft.svn.core.wc2.ISvnMerger;
import org.tmatesoft.svn.core.wc2.SvnMergeResult;

class TempFileMerger implements ISvnMerger {
    private final File baseTarget;
    private final File mineTarget;
    private final File theirsTarget;
    private final File resultTarget;

    /**
     * The four targets are fixed at construction, so every merge through one instance copies into
     * the same files.
     */
    public TempFileMerger(final File baseTarget, final File mineTarget, final File theirsTarget, final File resultTarget) {
        this.baseTarget = baseTarget;
        this.mineTarget = mineTarget;
        this.theirsTarget = theirsTarget;
        this.resultTarget = resultTarget;
    }

    @Override
    public SvnMergeResult mergeText(final ISvnMerger merger, final File resultFile, final File mineFile, final File file3, final File baseFile, final File theirsFile, final String s, final String s2, final String s3, final SVNDiffOptions svnDiffOptions, final SVNDiffConflictChoiceStyle style) throws SVNException {
        // The inputs are copied before the delegate runs, so the targets hold pre-merge contents;
        // a failed copy stops the method before any merge happens.
        try {
            FileUtils2.copyFile(baseFile, this.baseTarget);
            FileUtils2.copyFile(mineFile, this.mineTarget);
            FileUtils2.copyFile(theirsFile, this.theirsTarget);
        } catch (IOException ex) {
            throw new OfflineException(ex);
        }
        // The delegate is passed itself as the merger argument, so any nested call goes to it
        // rather than back to this wrapper.
        final SvnMergeResult mergeResult = merger.mergeText(merger, resultFile, mineFile, file3, baseFile, theirsFile, s, s2, s3, svnDiffOptions, style);
        try {
            if (false) {
                throw (IOException) null;
            }
            // The result is copied only after the delegate returns; if it throws SVNException, no
            // result copy is made.
            FileUtils2.copyFile(resultFile, this.resultTarget);
            return mergeResult;
        } catch (IOException ex2) {
            throw new OfflineException(ex2);
        }
    }

    public SvnMergeResult mergeProperties(final ISvnMerger merger, final File file, final SVNNodeKind kind, final SVNConflictVersion svnConflictVersion, final SVNConflictVersion svnConflictVersion2, final SVNProperties svnProperties, final SVNProperties svnProperties2, final SVNProperties svnProperties3, final SVNProperties svnProperties4, final boolean b, final boolean b2, final ISVNConflictHandler conflictHandler) throws SVNException {
        return merger.mergeProperties(merger, file, kind, svnConflictVersion, svnConflictVersion2, svnProperties, svnProperties2, svnProperties3, svnProperties4, b, b2, conflictHandler);
    }

    @Override
    public SVNMergeResult mergeText(final SVNMergeFileSet set, final boolean b, final SVNDiffOptions diffOptions) {
        // Only the ISvnMerger overloads are expected, so a call here fails immediately.
        throw new AssertionFailure();
    }

    @Override
    public SVNMergeResult mergeProperties(final String s, final SVNProperties svnProperties, final SVNProperties svnProperties2, final SVNProperties svnProperties3, final SVNProperties svnProperties4, final SVNAdminArea svnAdminArea, final SVNLog svnLog, final boolean b, final boolean b2) {
        throw new AssertionFailure();
    }
}
