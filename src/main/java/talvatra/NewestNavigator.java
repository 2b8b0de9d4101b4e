/*
 * Jumps to the last listed revision unless the current one is already last: of 5 revisions, index
 * 2 goes to 4, while index 4 gives null.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NewestNavigator extends RevisionNavigator {

	public NewestNavigator(@NotNull RevisionModel model) {
		super(model);
	}

	@Override
	protected BlameRevision findTarget(List revisions, BlameRevision current) {
		return revisions.indexOf(current) < revisions.size() - 1
			? (BlameRevision)revisions.get(revisions.size() - 1)
			: null;
	}
}
