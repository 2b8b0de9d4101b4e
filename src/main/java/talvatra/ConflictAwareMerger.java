/*
 * Wraps an SVNKit merger so that each merge is handed to the delegate and its outcome is then
 * recorded as a candidate status entry in the path-tree context. For text merges it snapshots the
 * base, local and latest inputs and the merged output into read-only temp files and attaches all
 * four to the recorded item. Property merges are recorded only when the outcome is not UNCHANGED:
 * directories get a new status and files get a new candidate. The two older-style merge signatures
 * throw AssertionFailure.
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
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc2.ISvnMerger;
import org.tmatesoft.svn.core.wc2.SvnMergeResult;

final class ConflictAwareMerger implements ISvnMerger {
  /**
   * Maps SVNKit output paths to this program's ChangePath objects, whose path keys the candidate
   * node.
   */
  private final StatusResolver targetFile;
  /**
   * Directory where the read-only snapshot files of each text merge are created.
   */
  private final File tempDir;
  private final PathTreeDirectory context;

  public ConflictAwareMerger(PathTreeDirectory context, StatusResolver targetFile, File tempDir) {
    this.context = context;
    this.targetFile = targetFile;
    this.tempDir = tempDir;
  }

  public SvnMergeResult mergeText(ISvnMerger delegate, File outputWCPath, File outputRepoPath, File localPath, File basePath, File latestPath, String localLabel, String baseLabel, String latestLabel, SVNDiffOptions diffOptions, SVNDiffConflictChoiceStyle style) throws SVNException {
    try {
      // Keep read-only copies of the merge inputs and of the merge output
      final File baseCopy = File.createTempFile("merge", "base", tempDir);
      FileUtils2.copyFile(basePath, baseCopy);
      baseCopy.setReadOnly();

      final File localCopy = File.createTempFile("merge", "local", tempDir);
      FileUtils2.copyFile(localPath, localCopy);
      localCopy.setReadOnly();

      // Holds the snapshot of the latest input despite its name.
      final File leftCopy = File.createTempFile("merge", "latest", tempDir);
      FileUtils2.copyFile(latestPath, leftCopy);
      leftCopy.setReadOnly();

      // The snapshots above are taken before this call, so they hold the inputs as they were
      // before the delegate writes the merge output.
      final SvnMergeResult result = delegate.mergeText(
        delegate,
        outputWCPath,
        outputRepoPath,
        localPath,
        basePath,
        latestPath,
        localLabel,
        baseLabel,
        latestLabel,
        diffOptions,
        style);

      // Copied only after the delegate returns, so this snapshot holds the merged or
      // conflict-marked result.
      final File target = File.createTempFile("merge", "output", tempDir);
      FileUtils2.copyFile(outputWCPath, target);
      target.setReadOnly();

      final ChangePath localFile = targetFile.findStatus(outputRepoPath, SVNNodeKind.FILE);

      final CandidateNode status = CandidateNode.getOrCreate(context, localFile.getPath(), true);

      // Any outcome other than CONFLICTED is recorded as MERGED, so an UNCHANGED or MERGED text
      // result both become ChangeStatus.MERGED.
      final ChangeStatus changeStatus = result.getMergeOutcome() == SVNStatusType.CONFLICTED ? ChangeStatus.CONFLICTED : ChangeStatus.MERGED;

      // ItemFiles takes the resolved file, then the base, local, latest and output snapshots in
      // that order.
      final StatusItem statusRecordSource = new StatusItem(
        MergerFactory.DEFAULT_MERGE_NAME,
        new ItemFiles(localFile, baseCopy, localCopy, leftCopy, target),
        status.getCurrentStatus(),
        changeStatus,
        status.getParentNode(),
        status.getCurrentContent(),
        null,
        0);

      status.addCandidate(statusRecordSource);

      return result;
    } catch (IOException e) {
      // IOExceptions from the temp-file copies are wrapped in OfflineException, while SVNException
      // from the delegate passes through unchanged.
      throw new OfflineException(e);
    }
  }

  public SvnMergeResult mergeProperties(ISvnMerger delegate, File outputPath, SVNNodeKind kind, SVNConflictVersion mergeFileLeft, SVNConflictVersion mergeFileRight, SVNProperties baseProperties, SVNProperties targetProperties, SVNProperties sourceProperties, SVNProperties propDiff, boolean baseIsBase, boolean dryRun, ISVNConflictHandler conflictHandler) throws SVNException {
    final SvnMergeResult result = delegate.mergeProperties(delegate, outputPath, kind, mergeFileLeft, mergeFileRight, baseProperties, targetProperties, sourceProperties, propDiff, baseIsBase, dryRun, conflictHandler);
    final SVNStatusType mergeOutcome = result.getMergeOutcome();
    // An unchanged property merge leaves the tree untouched and only returns the delegate's
    // result.
    if (mergeOutcome != SVNStatusType.UNCHANGED) {
      // Every node kind other than DIR is looked up as a FILE.
      final ChangePath localFile = targetFile.findStatus(outputPath, kind == SVNNodeKind.DIR
                                                                     ? SVNNodeKind.DIR
                                                                     : SVNNodeKind.FILE);

      // The branch follows the resolved ChangePath rather than the SVNKit kind passed in.
      if (localFile.isDirectory()) {
        final PathTreeDirectory status = PathTreeDirectory.findOrCreate(context, localFile.getPath(), true);
        final ChangeStatus changeStatus = ChangeStatus.fromStatusType(mergeOutcome);

        // Keeps the directory's existing kind and replaces only its change status.
        status.setStatus(status.getKind(), changeStatus);
      } else {
        final CandidateNode status = CandidateNode.getOrCreate(context, localFile.getPath(), true);
        final ChangeStatus changeStatus = ChangeStatus.fromStatusType(mergeOutcome);

        // Rebuilds the candidate from the node's current values and swaps in the status derived
        // from the property merge outcome.
        final StatusItem statusRecordSource = new StatusItem(
          MergerFactory.DEFAULT_MERGE_NAME,
          status.getCurrentSource(),
          status.getCurrentStatus(),
          status.getCurrentChange(),
          changeStatus,
          status.getCurrentContent(),
          null,
          0);

        status.addCandidate(statusRecordSource);
      }

    }
    return result;
  }

  /**
   * Older mergeText signature; this class throws AssertionFailure for it.
   */
  public SVNMergeResult mergeText(SVNMergeFileSet svnMergeFileSet, boolean b, SVNDiffOptions svnDiffOptions) {
    throw new AssertionFailure();
  }

  public SVNMergeResult mergeProperties(String s, SVNProperties svnProperties, SVNProperties svnProperties1, SVNProperties svnProperties2, SVNProperties svnProperties3, SVNAdminArea svnAdminArea, SVNLog svnLog, boolean b, boolean b1) {
    throw new AssertionFailure();
  }
}
