package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Listener of a list of projects: told when one of them changes, and when the whole list was
 * refreshed.
 */
public interface ProjectListener<T> {
	void onChanged(@NotNull T project);

	/**
	 * This is sent after projects or groups are added, removed or reordered.
	 */
	void onRefresh();
}
