package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows one node of a tree anew, or the whole tree for none. When delayed, the change waits for the
 * SWT thread and only the last of several quick changes is applied.
 */
public final class DelayedRefresher {
	@NotNull
	private final ActionSelection tree;
	private final boolean delayed;
	@Nullable
	private ValueTreeNode current;
	/**
	 * True while an async apply is queued; further calls only replace current.
	 */
	private boolean scheduled;

	DelayedRefresher(@NotNull ActionSelection tree, boolean delayed) {
		this.tree = tree;
		this.delayed = delayed;
	}

	public void setCurrent(@Nullable ValueTreeNode node) {
		current = node;
		if (!delayed) {
			apply();
		}
		else if (!scheduled) {
			scheduled = true;
			com.miratra.app.gui.SwtThreads.runAsync(new Runnable() {
				public void run() {
					// Cleared before applying, so a change made during apply queues another pass.
					scheduled = false;
					// Reads current when it runs, so the last node set wins.
					apply();
				}
			}, false);
		}
	}

	private void apply() {
		if (current != null) {
			current.invalidate();
		} else {
			tree.refresh();
		}
	}
}
