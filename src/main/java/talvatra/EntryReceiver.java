/*
 * Adapts the generic list callback: each received object is cast to SVNDirEntry and passed through
 * a fresh EntryHandler into the entries list, which the caller creates and reads after the
 * operation.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class EntryReceiver implements ISvnObjectReceiver {
  final RepositoryUrl url;
  final List entries;

  EntryReceiver(RepositoryUrl url, List entries) {
    this.url = url;
    this.entries = entries;
  }

  public void receiveEntry(SvnTarget target, SVNDirEntry entry) {
    EntryHandler handler = new EntryHandler(this);
    handler.handleDirEntry(entry);
  }

  public void receive(SvnTarget target, Object object) {
    // Any object that is not an SVNDirEntry fails this cast with a ClassCastException.
    receiveEntry(target, (SVNDirEntry)object);
  }
}
