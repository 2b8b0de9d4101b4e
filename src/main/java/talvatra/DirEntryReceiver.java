/*
 * Casts each object an SVNKit list delivers to SVNDirEntry and hands it to onEntry, whose body is
 * empty, so every listed entry is dropped.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnTarget;

final class DirEntryReceiver implements ISvnObjectReceiver {
	public void onEntry(SvnTarget target, SVNDirEntry svnDirEntry) {
	}

	public void receive(SvnTarget svnTarget, Object o) {
		this.onEntry(svnTarget, (SVNDirEntry) o);
	}
}
