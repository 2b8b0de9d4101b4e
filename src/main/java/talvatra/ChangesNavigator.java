package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Goes to the revision before the one that last changed the caret's line, where the revisions of
 * the model hold it.
 */
final class ChangesNavigator extends NavigatorSupport {
    private final AnnotateSource source;

    ChangesNavigator(@NotNull RevisionModel model, @NotNull AnnotateSource source) {
        super(model);
        this.source = source;
        model.register(this);
    }

    @Override
    protected boolean isEnabledFor(RevisionModel contents) {
        return super.isEnabledFor(contents) && findTarget(contents) != null;
    }

    @Override
    protected void performAction(Object contents) {
        final RevisionModel model = (RevisionModel) contents;
        // findTarget is evaluated again here, and its result, null included, becomes the
        // selection.
        model.setSelectedRevision(findTarget(model));
    }

    private BlameRevision findTarget(@NotNull RevisionModel model) {
        final BlameLine line = source.getCurrentLine();
        final BlameRevision previous = line != null ? line.getPreviousRevision() : null;
        // A previous revision missing from the model's list gives null, which also disables the
        // action.
        return previous != null && model.getRevisions().contains(previous) ? previous : null;
    }
}
