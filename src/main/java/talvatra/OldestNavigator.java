/*
 * Jumps to the first listed revision unless the current one is already first or is not in the
 * list.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OldestNavigator extends RevisionNavigator {

	public OldestNavigator(@NotNull RevisionModel model) {
		super(model);
	}

	@Override
	protected BlameRevision findTarget(List revisions, BlameRevision current) {
		return revisions.indexOf(current) > 0
			? (BlameRevision)revisions.get(0)
			: null;
	}
}
