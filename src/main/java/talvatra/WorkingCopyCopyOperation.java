/*
 * Creates a tag or branch by copying the local working copy to a repository URL. checkSource scans
 * the working copy status with a WorkingCopyStatusVisitor and then asks the user about local
 * changes or mixed revisions, storing the answer in disableLocalModifications. commit builds an
 * SVNKit remote copy whose source is the working copy location and whose externals handler gets
 * the fix-externals flag and base URL. If commit runs without a preceding checkSource,
 * disableLocalModifications keeps its default of false.
 */
package talvatra;

import java.util.Collections;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc2.SvnCopySource;
import org.tmatesoft.svn.core.wc2.SvnRemoteCopy;
import org.tmatesoft.svn.core.wc2.SvnTarget;

import com.miratra.svn.status.StatusFlags;
import com.miratra.svn.status.StatusScanner;

final class WorkingCopyCopyOperation extends AbstractAddTagOperation {
  private final RepositoryUrl targetUrl;
  private final boolean fixExternals;
  private final RepositoryUrl externalsBase;
  /**
   * Dialog host for the prompts raised while confirmCopyOptions runs.
   */
  final DialogHost owner;
  /**
   * Set by confirmCopyOptions to true when LocalChangesChoice returns result code 4.
   */
  private boolean disableLocalModifications;
  /**
   * Taken from hasBranch, not isBranch, so the prompt wording follows whether the dialog offers a
   * branch button.
   */
  private final boolean branch;

  public WorkingCopyCopyOperation(final RepositoryUrl targetUrl,
                                  final RepositoryLocation location,
                                  final String commitMessage,
                                  final boolean allowLocalChanges,
                                  final boolean isBranch,
                                  final boolean hasBranch,
                                  final boolean fixExternals,
                                  final RepositoryUrl externalsBase,
                                  final DialogHost owner) {
    super(targetUrl, location, commitMessage, allowLocalChanges, isBranch, hasBranch);

    if (owner == null) {
      throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
    }

    this.targetUrl = targetUrl;
    this.branch = hasBranch;
    this.fixExternals = fixExternals;
    this.externalsBase = externalsBase;
    this.owner = owner;
  }

  @Override
  protected String getDescription() {
    return ";fixExternalsRevisions=" + this.fixExternals;
  }

  @Override
  protected String describeSource(final RepositoryLocation location, final Repository session) {
    // The source is described by its path relative to the working copy.
    return location.getRelativePath();
  }

  @Override
  protected boolean checkSource(final RepositoryLocation location, final Repository session, final ProgressMessageListener progressListener) throws SVNException {
    progressListener.setStatus(UiStrings2.appendEllipsis("Checking working copy"));

    // One-element arrays let the visitor write its findings back to this method; a firstRevision
    // of 0 means that no revision has been recorded yet.
    final boolean[] hasLocalChanges = { false };
    final boolean[] mixedRevisions = { false };
    final long[] firstRevision = { 0L };

    try {
      // The scan is recursive at infinite depth and requests all status flags.
      StatusScanner.collectStatus(location.toFile(), true, Depth.INFINITY, new WorkingCopyStatusVisitor(this, hasLocalChanges, firstRevision, mixedRevisions), session, StatusFlags.ALL);
    } catch (SVNCancelException ignore) {
      // the visitor stops the scan once both local changes and mixed revisions were found
    }

    return this.confirmCopyOptions(hasLocalChanges[0], mixedRevisions[0]);
  }

  @Override
  protected SVNCommitInfo commit(final RepositoryLocation location, final Repository session, final String commitMessage, final ResultSink resultSink, final ProgressLog progressLog, final ApplyOptions applyOptions) throws SVNException {
    final SvnRemoteCopy remoteCopy = session.createOperationFactory(resultSink.createHandler(progressLog, applyOptions)).createRemoteCopy();
    // When the user chose to skip local changes, the copy leaves local modifications out.
    remoteCopy.setDisableLocalModifications(this.disableLocalModifications);
    remoteCopy.setExternalsHandler(new ExternalsRevisionHandler(this.fixExternals, this.externalsBase));

    remoteCopy.setSingleTarget(SvnTarget.fromURL(this.targetUrl.toUrl()));
    remoteCopy.setMove(false);
    remoteCopy.setFailWhenDstExists(true);
    remoteCopy.setMakeParents(true);
    remoteCopy.setCommitMessage(commitMessage);
    remoteCopy.setCommitHandler(new DefaultCommitHandler());

    // The source is the working copy location itself, so the copy includes local state unless
    // local modifications are disabled.
    final SvnCopySource[] sources = CopySources.ofSources(Collections.singleton(location));
    for (SvnCopySource source : sources) {
      remoteCopy.addCopySource(source);
    }

    return remoteCopy.run();
  }

  /**
   * With local changes, LocalChangesChoice is shown; with mixed revisions only, a yes/no question
   * is asked; with neither, the operation proceeds without a prompt. When both are true, the
   * warning is appended to the message after a blank line and a "Note: " prefix.
   */
  private boolean confirmCopyOptions(boolean localChanges, boolean mixedRevisions) {
    String actionName = TagStrings.getAddTagTitle();
    String tagName = "tag";
    if (this.branch) {
      actionName = TagStrings.getAddBranchTitle();
      tagName = "branch";
    }
    final String warning = "The working copy contains mixed revisions. Is is generally advisable to update to a clean revision before " + tagName + " creation.";
    if (localChanges) {
      final StringBuilder message = new StringBuilder();
      message.append("The working copy contains local changes, which may optionally be skipped from the ").append(tagName).append(".");
      if (mixedRevisions) {
        message.append("\n\nNote: ").append(warning);
      }
      final int result = new LocalChangesChoice(this, actionName, tagName, message).getResultCode();
      // -1 aborts the operation; any other code proceeds, and only code 4 disables local
      // modifications.
      if (result == -1) {
        return false;
      }
      this.disableLocalModifications = (result == 4);
    } else if (mixedRevisions && !DialogHelper.askQuestion(actionName, "Do you want to create a " + tagName + " with mixed revisions?", warning, "Add " + tagName, false, this.owner)) {
      return false;
    }
    return true;
  }

}
