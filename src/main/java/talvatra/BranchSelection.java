/*
 * Holds which branches the revision graph shows. It starts with ALL_BRANCHES and notifies
 * listeners on every select call. Before each change, the outgoing choice moves to the end of a
 * recent-branches list, except for the all-branches sentinel and the head-only set.
 * getVisibleItems turns the current choice into the BranchItems to draw, and it adds the head
 * branch to any explicit subset.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.app.gui.ListenerList;
import com.miratra.app.gui.State;
import org.jetbrains.annotations.NotNull;

public class BranchSelection implements BranchSelectionModel {
	private final ListenerList listeners;
	/**
	 * Earlier explicit choices, most recently left at the end; remove-then-add keeps at most one
	 * entry per equal set.
	 */
	private final List recentBranches;
	@NotNull
	private final BranchGraph branchGraph;
	/**
	 * One-element set holding the graph head, used to keep the head-only choice out of
	 * recentBranches.
	 */
	@NotNull
	private final BranchSet headBranch;
	@NotNull
	private BranchSet selectedBranch;

	public BranchSelection(@NotNull BranchGraph branchGraph) {
		if (branchGraph == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.listeners = new ListenerList();
			this.recentBranches = new ArrayList();
			this.selectedBranch = AllBranches.ALL_BRANCHES;
			this.branchGraph = branchGraph;
			this.headBranch = BranchSet.of(branchGraph.getHead());
		}
	}

	@NotNull
	public BranchSet getSelectedBranch() {
		BranchSet selectedBranch = this.selectedBranch;
		if (selectedBranch == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return selectedBranch;
		}
	}

	public void refresh() {
	}

	/**
	 * moveSelectedToEnd must run before the field is replaced, because it records the outgoing
	 * value. Listeners fire and true is returned even when branch equals the current choice.
	 */
	public boolean select(@NotNull BranchSet branch) {
		if (branch == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.moveSelectedToEnd();
			this.selectedBranch = branch;
			this.listeners.fire(this);
			return true;
		}
	}

	public void addListener(@NotNull State listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.listeners.add(listener);
		}
	}

	@NotNull
	public List getRecentBranches() {
		List recentBranches = Collections.unmodifiableList(this.recentBranches);
		if (recentBranches == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return recentBranches;
		}
	}

	/**
	 * For ALL_BRANCHES this returns the graph's read-only set. Otherwise it returns a new set of
	 * the chosen branches plus the head; choosing {a} with head h gives {a, h}. Each chosen branch
	 * is cast to BranchItem, so the subset must hold only BranchItems.
	 */
	public Set getVisibleItems() {
		if (this.selectedBranch == AllBranches.ALL_BRANCHES) {
			return this.branchGraph.getBranches();
		} else {
			Set items = new HashSet();
			Iterator iterator = this.selectedBranch.getBranches().iterator();

			while (iterator.hasNext()) {
				Branch item = (Branch) iterator.next();
				items.add((BranchItem) item);
			}

			items.add(this.branchGraph.getHead());
			return items;
		}
	}

	private void moveSelectedToEnd() {
		// Identity check against the shared sentinel, so only that instance counts as all
		// branches.
		if (this.selectedBranch != AllBranches.ALL_BRANCHES) {
			if (!CompareUtils.equal(this.selectedBranch, this.headBranch)) {
				this.recentBranches.remove(this.selectedBranch);
				this.recentBranches.add(this.selectedBranch);
			}
		}
	}
}
