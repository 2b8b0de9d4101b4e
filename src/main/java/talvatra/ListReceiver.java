/*
 * Receives SvnList results, casts each object to SVNDirEntry and passes it to onEntry, which does
 * nothing with it.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnTarget;

class ListReceiver implements ISvnObjectReceiver {
  ListReceiver(final SvnAuthenticator owner) {
    this.owner = owner;
  }

  public void receive(final SvnTarget target, final Object object) {
    // The cast throws ClassCastException if the list yields any other type.
    onEntry(target, (SVNDirEntry)object);
  }

  public void onEntry(final SvnTarget target, final SVNDirEntry entry) {
  }

  final SvnAuthenticator owner;
}
