package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NextNavigator extends RevisionNavigator {

	public NextNavigator(@NotNull RevisionModel model) {
		super(model);
	}

	@Override
	protected BlameRevision findTarget(List revisions, BlameRevision current) {
		// indexOf finds the first equal revision; of three revisions, the one at index 1 leads to
		// index 2.
		int pos = revisions.indexOf(current);
		// Moves one step toward the last index; last or unknown revisions have no target.
		return pos != -1 && pos < revisions.size() - 1 ? (BlameRevision)revisions.get(pos + 1) : null;
	}
}
