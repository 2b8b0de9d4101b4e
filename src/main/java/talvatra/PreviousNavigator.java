package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PreviousNavigator extends RevisionNavigator {

	public PreviousNavigator(@NotNull RevisionModel model) {
		super(model);
	}

	@Override
	protected Revision3 findTarget(List revisions, Revision3 current) {
		int pos = revisions.indexOf(current);
		// Moves one step toward index 0; first or unknown revisions have no target.
		return pos != -1 && pos > 0 ? (Revision3)revisions.get(pos - 1) : null;
	}
}
