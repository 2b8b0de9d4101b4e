/*
 * Turns each SVNKit log entry into a CachedLogEntry in two passes over its changed paths. The
 * first pass finds the deepest directory holding the parent of every changed path and copy source;
 * the second stores each path relative to that root. The finished entry goes to the sink given at
 * construction.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

/**
 * Converts log entries read from the SVN server to CachedLogEntries.
 */
public class LogEntryConverter implements ISVNLogEntryHandler
	{
	private final LogEntrySink sink;

	public LogEntryConverter(LogEntrySink sink)
		{
		this.sink = sink;
		}

	public void handleLogEntry(SVNLogEntry entry)
		{
		// The paths stored in the converted entry have the root of the record subtracted.
		String rootPath = null;
		List changedPaths = new ArrayList();

		for (Iterator i = entry.getChangedPaths().values().iterator(); i.hasNext();)
			{
			SVNLogEntryPath changedPath = (SVNLogEntryPath) i.next();

			String c = PathUtil.trimSlashes(changedPath.getPath());
			// Example: changes at /trunk/a/x.c and /trunk/b/y.c have parents trunk/a and trunk/b,
			// so the root narrows to trunk.
			if (rootPath == null)
				{
				rootPath = PathUtil.getParent(c);
				}
			else
				{
				rootPath = PathUtil.commonAncestor(rootPath, PathUtil.getParent(c));
				}

			String copyPath = PathUtil.trimSlashes(changedPath.getCopyPath());
			if (copyPath != null)
				{
				rootPath = PathUtil.commonAncestor(rootPath, PathUtil.getParent(copyPath));
				}
			}
		// An entry with no changed paths leaves the root null, and the entry is then stored with a
		// null path.
		String rootWithSlash = PathUtil.withTrailingSlash(rootPath);

		for (Iterator i = entry.getChangedPaths().values().iterator(); i.hasNext();)
			{
			SVNLogEntryPath changedPath = (SVNLogEntryPath) i.next();
			String changed = PathUtil.getRelativePath(rootPath, PathUtil.trimSlashes(changedPath.getPath()));

			// Every changed path was folded into the root in the first pass, so a null here aborts
			// with the whole entry in the message.
			if (changed == null)
				{
				throw new AssertionFailure(entry.getRevision() + " Path: '" + changedPath.getPath() + "' Common Parent: '" + rootPath + "' Entry: " + entry);
				}

			String copyPath = changedPath.getCopyPath();
			// Copy sources are also made relative to the root; an absent copy source stays null.
			copyPath = PathUtil.trimSlashes(copyPath != null ? PathUtil.getRelativePath(rootPath, PathUtil.trimSlashes(copyPath)) : null);

			changedPaths.add(new CachedChangedPath(changed, changedPath.getType(), changedPath.getKind(), copyPath, changedPath.getCopyRevision(), rootWithSlash));
			}

		CachedLogEntry rec = new CachedLogEntry(entry.getRevision(), entry.getDate(), entry.getAuthor(), entry.getMessage(), rootPath, changedPaths, entry.hasChildren());
		sink.accept(rec);
		}
	}
