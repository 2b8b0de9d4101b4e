/*
 * Turns Subversion progress events from a dry-run merge into entries in the merge session tree.
 * createEventHandler combines this handler with a progress adapter and wraps both in an
 * EdtEventHandler. Each event then reaches onProgress, which maps the event's file to a known path
 * and either updates a directory's status or adds a StatusItem candidate to a file node. The
 * dialog, event, message and completion callbacks do nothing.
 */
package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

final class MergeEventHandler implements SvnEventProgressListener, ResultSink {
  private final StatusResolver statusProvider;
  private final RepositoryUrl mergeProvider;
  private final RepoPath targetPath;
  private final PathTreeDirectory mergeSession;

  public MergeEventHandler(
      PathTreeDirectory mergeSession,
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
      ProgressLog monitor, ApplyOptions handle, SvnEventProgressListener... listeners) {
    SvnProgressAdapter _handler = new SvnProgressAdapter(monitor, handle);
    if (handle != null) {
      // When an apply handle is given, it is tracked before the handler is built; a null handle
      // only skips tracking.
      OperationTracker.track(handle, true);
    }
    return new EdtEventHandler(new CompositeEventSink(this, _handler));
  }

  public void onProgress(SVNEvent event, double progress) {
    File file = event.getFile();
    // Events without a file are ignored, and so are files the status resolver does not know.
    if (file == null) {
      return;
    }

    EventChangeStatus status = EventChangeStatus.fromEvent(event);

    ChangePath changezstatus =
        statusProvider.findStatusOrNull(file, event.getNodeKind());
    if (changezstatus == null) {
      return;
    }

    // A directory only gets its status updated. A file gets a new candidate entry. In both
    // cases an UNCHANGED status is ignored.
    if (changezstatus.isDirectory()) {
      if (status != EventChangeStatus.UNCHANGED) {
        PathTreeDirectory changeSet = PathTreeDirectory
            .findOrCreate(mergeSession, changezstatus.getPath(), true);
        assert changeSet != null;
        // The directory's previous status is passed along with the new one.
        changeSet.setStatus(status, changeSet.getStatus());
      }
    }else{
      if(status != EventChangeStatus.UNCHANGED){
        CandidateNode node = CandidateNode
            .getOrCreate(mergeSession, changezstatus.getPath(), true);
        assert node != null;

        // A SKIPPED file keeps no left or right status; any other status copies the node's current
        // change and parent node.
        ChangeStatus leftStatus = status != EventChangeStatus.SKIPPED ? node.getCurrentChange() : null;
        ChangeStatus rightStatus = status != EventChangeStatus.SKIPPED ? node.getParentNode() : null;
        // The node path must lie under the target path; a null relative path means it does not,
        // and it is reported as an assertion failure.
        RepoPath pathRevisition = node.getKey().relativeTo(targetPath);

        if (pathRevisition == null) {
          throw new AssertionFailure(node.getKey() + " " + targetPath);
        }
        /* Only set the URL for added files */
        RepositoryUrl url = status == EventChangeStatus.ADDED ? mergeProvider.getRelativeUrl(pathRevisition):null;
        // Pairs the relative path with the event's own revision and uses the fixed index 3, unlike
        // the 0 to 2 given to resolution candidates.
        StatusItem item = new StatusItem(MergerFactory.DEFAULT_MERGE_NAME,
                node.getCurrentSource(),
                status, leftStatus, rightStatus, new PathRevision(pathRevisition, event.getRevision()), url, 3);
        node.addCandidate(item);
      }
    }
  }

  public void onComplete() {
  }

  public PathTreeDirectory getSession() {
    return mergeSession;
  }
}
