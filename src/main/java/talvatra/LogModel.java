package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.miratra.app.gui.ChangeObserver;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The revisions a log window shows for its root, newest first, with the selected one; the log is
 * fetched in steps of at most LIMIT revisions and is complete once its oldest revision created the
 * path. Listeners are told of every change.
 */
public final class LogModel implements ItemSource {
	private static final int LIMIT = 100;

	private final RepositoryUrl root;
	/**
	 * LogLoader holds this lock across a fetch. The lock is separate from the monitor that guards
	 * the fields, so the synchronized getters stay usable meanwhile.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	private final List listeners = new ArrayList();
	private List entries = Collections.emptyList();
	private LogNode selectedNode;
	private boolean stopForCopied;
	private boolean onlyChanged;
	private boolean loading;

	public LogModel(@NotNull RepositoryUrl root) {
		this.root = root;
	}

	@NotNull
	public RepositoryUrl getRoot() {
		return root;
	}

	public void addListener(@NotNull ChangeObserver listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * With only-changed set, the nodes whose path itself was not changed in their revision (as when
	 * only a parent was copied) are left out.
	 */
	@NotNull
	public synchronized List getEntries() {
		if (!onlyChanged) {
			// The stored list is unmodifiable and only ever replaced, so it is returned without a
			// copy.
			return entries;
		}
		final List result = new ArrayList();
		for (Iterator it = entries.iterator(); it.hasNext(); ) {
			final LogNode node = (LogNode)it.next();
			if (isChanged(node)) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * All the nodes, with those that only-changed leaves out.
	 */
	@NotNull
	public synchronized List getAllEntries() {
		return entries;
	}

	@Nullable
	public synchronized LogNode getSelectedNode() {
		return selectedNode;
	}

	/**
	 * Shows the entries and selects the node, as the log was opened with them.
	 */
	public void setSelection(@NotNull List entries, @Nullable LogNode selection) {
		synchronized (this) {
			this.entries = Collections.unmodifiableList(new ArrayList(entries));
			this.selectedNode = selection;
		}
		// Listeners are called after the monitor is released, so they run without holding this
		// model's lock.
		fireChanged();
	}

	/**
	 * Shows the entries; a null selection keeps the selected node while it is still shown.
	 */
	public void loadEntries(@NotNull List entries, @Nullable LogNode selection) {
		synchronized (this) {
			this.entries = Collections.unmodifiableList(new ArrayList(entries));
			// E.g. a selected r40 stays selected after a reload that still shows r40. If r40 is
			// gone, the selection becomes null.
			if (selection != null || !this.entries.contains(selectedNode)) {
				selectedNode = selection;
			}
			// Any load ends the loading state, even one that brings the same entries.
			loading = false;
		}
		fireChanged();
	}

	public void lock() {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}

	public long getLimit() {
		return LIMIT;
	}

	public boolean isLimited() {
		return LIMIT > 0;
	}

	/**
	 * True once the oldest revision shown is the one that created the path, or the first one.
	 */
	public synchronized boolean isComplete() {
		final LogNode oldest = LogNode.findOldest(entries);
		// An empty log counts as complete. At revision 1 or below there is nothing older to fetch.
		return oldest == null || oldest.getEntry().getRevision() <= 1 || LogNode.isAdded(oldest);
	}

	public synchronized boolean isStopForCopied() {
		return stopForCopied;
	}

	public void setStopForCopied(boolean stopForCopied) {
		synchronized (this) {
			this.stopForCopied = stopForCopied;
		}
		fireChanged();
	}

	public synchronized boolean isOnlyChanged() {
		return onlyChanged;
	}

	public void setOnlyChanged(boolean onlyChanged) {
		synchronized (this) {
			this.onlyChanged = onlyChanged;
		}
		fireChanged();
	}

	public synchronized boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		synchronized (this) {
			this.loading = loading;
		}
		fireChanged();
	}

	/**
	 * The shown nodes whose revision, author or message contains the query, ignoring case, or
	 * matches it as a regular expression; an invalid expression matches nothing.
	 */
	@NotNull
	public List fetchItems(@NotNull String query, boolean regExp) {
		final Pattern pattern;
		try {
			pattern = regExp ? Pattern.compile(query, Pattern.CASE_INSENSITIVE) : null;
		}
		catch (PatternSyntaxException e) {
			return Collections.emptyList();
		}
		// The lowered query is used only without a regular expression. The pattern ignores case
		// through CASE_INSENSITIVE instead.
		final String text = query.toLowerCase(Locale.ROOT);
		final List result = new ArrayList();
		for (Iterator it = getEntries().iterator(); it.hasNext(); ) {
			final LogNode node = (LogNode)it.next();
			final RevisionProperties entry = node.getEntry();
			// The revision is matched as decimal text, so the query 12 also finds r112 and r120.
			final String[] fields = {String.valueOf(entry.getRevision()), entry.getAuthor(), entry.getMessage()};
			for (int i = 0; i < fields.length; i++) {
				// A missing author or message is skipped, not matched.
				if (fields[i] == null) {
					continue;
				}
				if (pattern != null ? pattern.matcher(fields[i]).find() : fields[i].toLowerCase(Locale.ROOT).contains(text)) {
					result.add(node);
					break;
				}
			}
		}
		return result;
	}

	private static boolean isChanged(LogNode node) {
		for (Iterator it = node.getEntry().getChangedPaths().iterator(); it.hasNext(); ) {
			// Only changed paths under the node's path count. A change made only to a parent does
			// not.
			if (node.getPath().isAncestorOf(((MergeRecord)it.next()).getUrl())) {
				return true;
			}
		}
		return false;
	}

	private void fireChanged() {
		final List copy;
		synchronized (listeners) {
			// Copied under the lock, so listeners added during notification do not disturb the
			// loop.
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext(); ) {
			((ChangeObserver)it.next()).changed(this);
		}
	}
}
