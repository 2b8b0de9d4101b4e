/*
 * Turns fetched log entries into nodes and builds a LogDialogOpener, choosing the starting node by
 * revision.
 */
package talvatra;

import java.util.List;
import org.tmatesoft.svn.core.SVNException;

public final class TaskFactory implements LogRunner
{
	private final RepositoryLocation provider;
	final boolean recursive;

	public TaskFactory(boolean recursive, RepositoryLocation provider)
	{
		this.provider = provider;
		this.recursive = recursive;
	}

	public ResourceConsumer runRange(List entries, LogAnchors anchors, long firstRevision, LogContext context, CancelToken cancelToken) throws SVNException
	{
		RevisionTarget loader = RevisionTarget.create(provider, cancelToken);

		List items = LogNodeBuilder.buildNodes(entries, anchors);

		// The holder keeps the first node in list order whose revision is at or below
		// firstRevision; for example, revisions 10, 8 and 5 with firstRevision 9 pick 8, and if no
		// node qualifies the holder is left unset.
		ValueHolder<LogNode> htn = new ValueHolder<LogNode>();
		for (Object item : items)
		{
			LogNode n2 = (LogNode) item;
			if (n2.getEntry().getRevision() <= firstRevision)
			{
				htn.setValue(n2);
				break;
			}
		}

		return new LogDialogOpener(this, anchors, items, htn, context, loader);
	}
}
