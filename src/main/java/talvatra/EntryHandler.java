/*
 * Collects the entries of one directory listing into the receiver's shared list, dropping the
 * entry for the listed directory itself so only its children remain.
 */
package talvatra;

import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNDirEntry;

class EntryHandler implements ISVNDirEntryHandler {
  final EntryReceiver receiver;

  EntryHandler(EntryReceiver receiver) {
    this.receiver = receiver;
  }

  public void handleDirEntry(SVNDirEntry dirEntry) {
    // skip the listed directory itself
    if (dirEntry.getURL().equals(receiver.url.toUrl()))
      return;

    receiver.entries.add(dirEntry);
  }
}
