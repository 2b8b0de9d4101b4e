/*
 * Moves the selection one place earlier in the list: index 3 goes to 2, while index 0 or a
 * revision not in the list gives null.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PreviousNavigator extends RevisionNavigator {

	public PreviousNavigator(@NotNull RevisionModel model) {
		super(model);
	}

	@Override
	protected BlameRevision findTarget(List revisions, BlameRevision current) {
		int pos = revisions.indexOf(current);
		return pos != -1 && pos > 0 ? (BlameRevision)revisions.get(pos - 1) : null;
	}
}
