package talvatra;

import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.SwtThreads;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Revision tree model. Setters must run on the SWT thread and notify listeners after each change.
 */
public final class LogEntryTreeModel implements ItemSource
{
	private final List entries;
	private final ListenerList notifier;
	private final ManualEvent progress;
	private final RepositoryUrl repositoryRoot;
	private boolean filterByRelevance;
	private boolean expanded;
	private LogNode selected;
	private boolean foreignRoot;
	private boolean stopAtRoot;

	public LogEntryTreeModel(RepositoryUrl repositoryRoot)
	{
		if (repositoryRoot == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.entries = new ArrayList();
		this.progress = new ManualEvent(true);
		this.repositoryRoot = repositoryRoot;
		this.notifier = new ListenerList();
	}

	/**
	 * Returns nodes passing the relevance and text filters, plus every ancestor of a kept node.
	 * Order is unspecified because the result comes from a HashSet.
	 */
	public List fetchItems(String filters, boolean opts)
	{
		MatcherFactory fb = FilterFactory.create(opts, true, true);
		TextMatcher filter = filters != null ? fb.createFilter(filters) : null;

		List queue = new ArrayList(this.entries);
		List flat = new ArrayList();
		// Every node reached as someone's child, so top-level nodes are the only ones missing
		// here.
		Set children = new HashSet();

		// Breadth-first walk; optionally stops at the first node from another repository root
		while (queue.size() > 0)
		{
			LogNode node = (LogNode) queue.remove(0);
			RepositoryUrl origin = node.getAnchorUrl();

			if (origin == null || origin.equals(this.repositoryRoot) || !this.stopAtRoot)
			{
				flat.add(node);
				List kids = node.getChildren();
				children.addAll(kids);
				queue.addAll(kids);
				continue;
			}
			// With stopAtRoot set, the first node from another root ends the walk and drops
			// everything still queued.
			break;
		}

		// Reversing the breadth-first order puts children ahead of parents, so a child's inclusion
		// is known when its parent is checked.
		Collections.reverse(flat);

		// A node is kept if one of its children is kept or if it passes the relevance and text filters
		Set included = new HashSet();
		while (flat.size() > 0)
		{
			LogNode node = (LogNode) flat.remove(0);

			for (LogNode kid : (List<LogNode>) node.getChildren())
			{
				if (included.contains(kid))
				{
					included.add(node);
					break;
				}
			}

			// Relevance filtering skips unmatched top-level nodes. They can still be kept by the
			// child check above.
			if (this.filterByRelevance && !node.isMatched() && !children.contains(node))
			{
				continue;
			}

			if ((filter == null || filter.matches(TextUtil.trimToEmpty(node.getEntry().getMessage()))) || filter.matches(TextUtil.trimToEmpty(node.getEntry().getAuthor())))
			{
				included.add(node);
			}
		}

		return new ArrayList(included);
	}

	public void pauseUpdates()
	{
		this.progress.awaitAndReset();
	}

	public void resumeUpdates()
	{
		this.progress.signal();
	}

	/**
	 * Read-only view of the live list, so it reflects later setContents calls.
	 */
	public List getEntries()
	{
		return Collections.unmodifiableList(this.entries);
	}

	public LogNode getSelected()
	{
		return this.selected;
	}

	public void setContents(List nodes, LogNode selected)
	{
		if (nodes == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The nodes are copied into the model's own list; later changes to the argument don't
		// affect it.
		SwtThreads.assertSwtThread();
		this.entries.clear();
		this.entries.addAll(nodes);
		this.selected = selected;

		// Set when any top-level node has a root other than the model's. Nodes with no root don't
		// count.
		this.foreignRoot = false;
		for (LogNode node : (List<LogNode>) nodes)
		{
			RepositoryUrl js = node.getAnchorUrl();
			if (js != null && !js.equals(this.repositoryRoot))
			{
				this.foreignRoot = true;
			}
		}
		this.notifier.fire(this);
	}

	public boolean getFilterByRelevance()
	{
		return this.filterByRelevance;
	}

	public void setFilterByRelevance(boolean filterByRelevance)
	{
		SwtThreads.assertSwtThread();
		this.filterByRelevance = filterByRelevance;
		this.notifier.fire(this);
	}

	public boolean getExpanded()
	{
		return this.expanded;
	}

	public void setExpanded(boolean expanded)
	{
		SwtThreads.assertSwtThread();
		this.expanded = expanded;
		this.notifier.fire(this);
	}

	public boolean getStopAtRoot()
	{
		return this.stopAtRoot;
	}

	public void setStopAtRoot(boolean stopAtRoot)
	{
		SwtThreads.assertSwtThread();
		this.stopAtRoot = stopAtRoot;
		this.notifier.fire(this);
	}

	public boolean getForeignRoot()
	{
		return this.foreignRoot;
	}

	public void addListener(ChangeListener listener)
	{
		SwtThreads.assertSwtThread();
		this.notifier.add(listener);
	}
}
