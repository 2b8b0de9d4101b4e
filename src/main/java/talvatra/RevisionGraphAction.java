package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Enabled for exactly one selected anchor; shows the revision graph from that anchor's revision.
 */
public final class RevisionGraphAction extends AbstractAction<LogSelectionSource> {
	private final DialogHost context;
	private final boolean strict;
	private final RequestHandler consumer;

	/**
	 * Returns null when the change sink is disabled, so callers must handle a missing action.
	 */
	public static RevisionGraphAction create(boolean strict, @NotNull LogSelectionSource selection, RequestHandler consumer, DialogHost context) {
		// Callers get null here and must not register or show the action.
		if (!selection.getLogContext().getChangeSink().isEnabled()) {
			return null;
		}

		return new RevisionGraphAction(strict, selection, consumer, context);
	}

	private RevisionGraphAction(boolean strict, @NotNull LogSelectionSource selection, RequestHandler consumer, DialogHost context) {
		super(selection);

		this.strict = strict;
		this.consumer = consumer;
		this.context = context;

		// Registration happens in the constructor, so every action that is created is attached to
		// the selection.
		selection.addAction(this);
	}

	private boolean isApplicable(@NotNull LogSelectionSource selection) {
		if (selection.isBusy()) {
			return false;
		}
		// When not strict, any entry from getEntries(false) disables the action.
		if (!strict && selection.getEntries(false).size() > 0) {
			return false;
		}
		// Exactly one entry is required; zero or several disable the action.
		return selection.getEntries(true, true, false).size() == 1;
	}

	@Override
	protected boolean matchesCandidate(@NotNull LogSelectionSource selection) {
		return isApplicable(selection);
	}

	@Override
	protected void reportMerge(@NotNull LogSelectionSource selection) {
		final List entries = selection.getEntries(true, true, false);
		// Repeats the enablement rule; the cast below needs that single entry to be an
		// AnchorProvider.
		Diagnostics.check(entries.size() == 1);
		final AnchorProvider anchor = (AnchorProvider) entries.get(0);
		new RevisionGraphLauncher(selection.getLogContext(), consumer).launch(selection.getRepositoryInfo(anchor), false, ByteCounter.NOOP, context);
	}
}
