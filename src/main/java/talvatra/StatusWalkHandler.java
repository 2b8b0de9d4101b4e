/*
 * Adapter from the Subversion status walk to a StatusListener. Versioned and external entries are
 * turned into WorkingCopyStatus records and passed to the listener. Each directory the walk meets
 * is added to the scanner's work queue when the depth asks for children: INFINITY queues the child
 * at INFINITY and IMMEDIATES queues it at EMPTY, so immediates go only one level deep.
 */
package talvatra;

import java.io.File;
import java.util.List;

import com.miratra.svn.status.ExternalEntryStatus;
import com.miratra.svn.status.StatusCallback;
import com.miratra.svn.status.VersionedEntryStatus;

final class StatusWalkHandler extends StatusCallback {

  final StatusListener listener;
  final Depth mode;
  final List queue;
  final com.miratra.svn.status.StatusScanner status;

  StatusWalkHandler(StatusListener listener, Depth mode, List queue, com.miratra.svn.status.StatusScanner status) {
    this.listener = listener;
    this.mode = mode;
    this.queue = queue;
    this.status = status;
  }

  @Override
  public void onVersionedEntry(VersionedEntryStatus entry) {
    listener.onStatus(WorkingCopyStatus.fromStatus(entry, null));
  }

  @Override
  public void onExternalEntry(ExternalEntryStatus entry) {
    listener.onStatus(WorkingCopyStatus.fromStatus(entry, null));
  }

  @Override
  public void onDirectory(RepoPath path) {
    if (mode == Depth.IMMEDIATES || mode == Depth.INFINITY) {
      queue.add(new Pair(new File(status.getRoot(), path.getName()),
                         mode == Depth.INFINITY ? Depth.INFINITY : Depth.EMPTY));
    }
  }

}
