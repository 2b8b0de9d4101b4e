package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The branches the revision graph currently shows commits for.
 */
public interface BranchSelectionModel {
	/**
	 * Never null; selections are compared with equals, since equal branch sets count as the same.
	 */
	@NotNull
	BranchSet getSelectedBranch();

	boolean select(@NotNull BranchSet branch);
}
