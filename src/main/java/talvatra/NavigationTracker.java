package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the navigation actions of a compare preview whether they may run: not while a load is in
 * progress. Each change updates the registered actions.
 */
public final class NavigationTracker {
	private final List actions = new ArrayList();
	private RepoPath loading;

	/**
	 * The action's state is set at once, so it is correct before the first change.
	 */
	public void register(Action action) {
		actions.add(action);
		action.updateState();
	}

	public boolean isNavigable() {
		return loading == null;
	}

	/**
	 * The path being loaded, or null once the load has ended.
	 */
	public void setResult(RepoPath path) {
		// A non-null path disables navigation until setResult(null) or reset ends the load.
		loading = path;
		updateActions();
	}

	public void reset() {
		setResult(null);
	}

	private void updateActions() {
		for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
			((Action) iterator.next()).updateState();
		}
	}
}
