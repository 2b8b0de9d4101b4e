package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OldestNavigator extends RevisionNavigator {

	public OldestNavigator(@NotNull RevisionModel model) {
		super(model);
	}

	@Override
	protected Revision3 findTarget(List revisions, Revision3 current) {
		// Targets the first revision only when the current one sits after it; unknown or first
		// gives null.
		return revisions.indexOf(current) > 0
			? (Revision3)revisions.get(0)
			: null;
	}
}
