/*
 * Base for commands that move a model's revision selection. A command can run only when a revision
 * is selected and the subclass's canApply accepts it. Running it passes that selected revision to
 * apply.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class NavigatorBase extends NavigatorSupport {
    private final RevisionModel model;

    protected abstract void apply(BlameRevision revision);

    protected abstract boolean canApply(BlameRevision revision);

    protected NavigatorBase(@NotNull RevisionModel model) {
        super(model);
        this.model = model;
    }

    @Override
    protected final boolean canExecute(@NotNull RevisionModel contents) {
        if (!super.canExecute(contents)) {
            return false;
        }
        // The selection comes from the model given at construction; contents feeds only the base
        // check.
        BlameRevision revision = model.getSelectedRevision();
        if (revision != null && canApply(revision)) {
            return true;
        }
        return false;
    }

    protected final void moveToCurrent(@NotNull RevisionModel contents) {
        // Requires a selected revision, so callers check isExecutable first.
        apply(Diagnostics.checkNotNull(model.getSelectedRevision()));
    }

	@Override
	protected void execute(Object contents) {
		RevisionModel revisionData = (RevisionModel)contents;

		moveToCurrent(revisionData);
	}

	@Override
	protected boolean isExecutable(Object contents) {
		RevisionModel revisionData = (RevisionModel)contents;

		return canExecute(revisionData);
	}
}
