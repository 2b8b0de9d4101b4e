/*
 * Wraps another ISvnMerger so that every text merge that ends without a conflict leaves copies of
 * its input files on disk. mergeText lets the given base merger do the merge; a CONFLICTED outcome
 * is returned unchanged, otherwise three of the files are copied next to the older file under
 * unique names. Property merges go straight to the base merger with this object passed as the
 * merger. The two overloads that take no base merger throw AssertionFailure, so only the overloads
 * that receive a base merger do any work.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.SVNConflictVersion;
import org.tmatesoft.svn.core.internal.wc.SVNDiffConflictChoiceStyle;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNLog;
import org.tmatesoft.svn.core.wc.ISVNConflictHandler;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNMergeFileSet;
import org.tmatesoft.svn.core.wc.SVNMergeResult;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc2.ISvnMerger;
import org.tmatesoft.svn.core.wc2.SvnMergeResult;

/**
 * A {@link org.tmatesoft.svn.core.wc2.ISvnMerger} decorator
 * which saves all used files of a non-conflicting text merge into the parent folder.
 */
public final class ConflictFileMerger implements ISvnMerger {

    public SvnMergeResult mergeText(ISvnMerger base, File mine, File older, File yours, File target, File result, String ancestorSourceLabel, String mineSourceLabel, String yoursSourceLabel, SVNDiffOptions diffOptions, SVNDiffConflictChoiceStyle style) throws SVNException {
        // The merge itself is done by base, with base also passed as the merger argument; this
        // class only acts on the outcome.
        final SvnMergeResult mergeResult = base.mergeText(base, mine, older, yours, target, result, ancestorSourceLabel, mineSourceLabel, yoursSourceLabel, diffOptions, style);
        // When the merge conflicts, nothing is copied and the base result is returned as is.
        if (mergeResult.getMergeOutcome() == SVNStatusType.CONFLICTED) {
            return mergeResult;
        }

        // success, save all merge files

        final File targetParent = SVNFileUtil.getFileDir(older);
        // The copies go into the directory of older and take older's file name, not target's.
        final String targetFileName = SVNFileUtil.getFileName(older);

        try {
            // target is saved with the suffix ".base", result with ".repository" and yours with
            // ".local"; createUniqueFile keeps an existing file from being overwritten.
            FileUtil.copyFile(target, SVNFileUtil.createUniqueFile(targetParent, targetFileName, ".base", false));
            FileUtil.copyFile(result, SVNFileUtil.createUniqueFile(targetParent, targetFileName, ".repository", false));
            FileUtil.copyFile(yours, SVNFileUtil.createUniqueFile(targetParent, targetFileName, ".local", false));
        } catch (IOException e) {
            // A failed copy is wrapped in OfflineException, an SVNException, so it fits the
            // method's throws clause.
            throw new OfflineException(e);
        }
        return mergeResult;
    }

    public SvnMergeResult mergeProperties(ISvnMerger base, File mine, SVNNodeKind nodeKind, SVNConflictVersion baseVersion, SVNConflictVersion mineVersion, SVNProperties original, SVNProperties delta, SVNProperties baseProps, SVNProperties myProperties, boolean baseMerge, boolean dryRun, ISVNConflictHandler conflictHandler) throws SVNException {
        // delegate to the base merger
        return base.mergeProperties(this, mine, nodeKind, baseVersion, mineVersion, original, delta, baseProps, myProperties, baseMerge, dryRun, conflictHandler);
    }

    public SVNMergeResult mergeText(SVNMergeFileSet set, boolean b, SVNDiffOptions svnDiffOptions) {
        // Both overloads without a base merger fail with AssertionFailure when called.
        throw new AssertionFailure();
    }

    public SVNMergeResult mergeProperties(String s, SVNProperties svnProperties, SVNProperties svnProperties1, SVNProperties svnProperties2, SVNProperties svnProperties3, SVNAdminArea svnAdminArea, SVNLog svnLog, boolean b, boolean b1) {
        throw new AssertionFailure();
    }
}
