package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Records SVN merge events into mergeSession. Dialog, event, message and completion callbacks are
 * ignored.
 */
final class MergeEventHandler implements ProgressListener2, ResultSink {
  private final StatusResolver statusProvider;
  private final RepositoryUrl mergeProvider;
  private final RepoPath targetPath;
  private final ChangeSet3 mergeSession;

  public MergeEventHandler(
      ChangeSet3 mergeSession,
      RepositoryUrl mergeProvider,
      RepoPath targetPath,
      StatusResolver statusProvider) {
    this.mergeSession = mergeSession;
    this.mergeProvider = mergeProvider;
    this.targetPath = targetPath;
    this.statusProvider = statusProvider;
  }

  public void handleDialog(ChangeEvent changeEvent) {
  }

  public void handleEvent(
      EventKind kind, ChangePath path, String s, EventSeverity severity) {
  }

  public void handleMessage(String s) {
  }

  public ISVNEventHandler createEventHandler(
      ProgressLog monitor, ApplyOptions handle, ProgressListener2... listeners) {
    // SVN events reach both this handler and the progress adapter through a single composite sink.
    SvnProgressAdapter _handler = new SvnProgressAdapter(monitor, handle);
    if (handle != null) {
      OperationTracker.track(handle, true);
    }
    return new EdtEventHandler(new CompositeEventSink(this, _handler));
  }

  public void onProgress(SVNEvent event, double progress) {
    File file = event.getFile();
    // Events without a file, and files that have no known status, are dropped.
    if (file == null) {
      return;
    }

    ChangeStatus2 status = ChangeStatus2.fromEvent(event);

    ChangePath changezstatus =
        statusProvider.findStatusOrNull(file, event.getNodeKind());
    if (changezstatus == null) {
      return;
    }

    // A directory only gets its status updated. A file gets a new candidate entry. In both
    // cases an UNCHANGED status is ignored.
    if (changezstatus.isDirectory()) {
      if (status != ChangeStatus2.UNCHANGED) {
        ChangeSet3 changeSet = ChangeSet3
            .findOrCreate(mergeSession, changezstatus.getPath(), true);
        assert changeSet != null;
        changeSet.setStatus(status, changeSet.getStatus());
      }
    }else{
      if(status != ChangeStatus2.UNCHANGED){
        CandidateNode node = CandidateNode
            .getOrCreate(mergeSession, changezstatus.getPath(), true);
        assert node != null;

        // A skipped change carries no left or right status.
        ChangeStatus leftStatus = status != ChangeStatus2.SKIPPED ? node.getCurrentChange() : null;
        ChangeStatus rightStatus = status != ChangeStatus2.SKIPPED ? node.getParentNode() : null;
        RepoPath pathRevisition = node.getKey().relativeTo(targetPath);

        // The node must lie under targetPath. If no relative path exists, processing stops with an
        // AssertionFailure.
        if (pathRevisition == null) {
          throw new AssertionFailure(node.getKey() + " " + targetPath);
        }
        /* Only set the URL for added files */
        RepositoryUrl url = status == ChangeStatus2.ADDED ? mergeProvider.getRelativeUrl(pathRevisition):null;
        StatusItem item = new StatusItem(MergerFactory.DEFAULT_MERGE_NAME,
                node.getCurrentSource(),
                status, leftStatus, rightStatus, new PathRevision(pathRevisition, event.getRevision()), url, 3);
        node.addCandidate(item);
      }
    }
  }

  public void onComplete() {
  }

  public ChangeSet3 getSession() {
    return mergeSession;
  }
}
