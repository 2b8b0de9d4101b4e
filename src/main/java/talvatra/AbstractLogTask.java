package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selected revision of an annotation: enabled while the selection is an
 * annotated line that the task accepts, and run on that line.
 */
abstract class AbstractLogTask extends NavigatorSupport {
	protected AbstractLogTask(@NotNull RevisionModel model) {
		super(model);
	}

	@NotNull
	protected final RevisionModel getContext() {
		return getModel();
	}

	protected abstract boolean accepts(AnnotatedLine entry);

	protected abstract void processRevision(@NotNull AnnotatedLine entry);

	@Override
	protected boolean isEnabledFor(RevisionModel contents) {
		// When the selection is not an AnnotatedLine, accepts is called with null, so it must
		// handle null.
		return super.isEnabledFor(contents) && accepts(getSelectedLine(contents));
	}

	@Override
	protected void performAction(Object contents) {
		// The selection is read again here, not taken from the enabling check.
		processRevision(Diagnostics.checkNotNull(getSelectedLine((RevisionModel) contents)));
	}

	private static AnnotatedLine getSelectedLine(RevisionModel contents) {
		final BlameRevision revision = contents.getSelectedRevision();
		return revision instanceof AnnotatedLine ? (AnnotatedLine) revision : null;
	}
}
