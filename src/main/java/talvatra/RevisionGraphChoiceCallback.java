/*
 * Receives the result of the layout dialog and decides how the revision graph scope is chosen. If
 * root selection is allowed, it opens the options dialog. Otherwise it either answers at once or
 * asks whether to include children. Each answer reaches the callback as a Pair of a scope URL,
 * which may be null, and an include-children flag. accept requires a non-null layout, while finish
 * passes null.
 */
package talvatra;

final class RevisionGraphChoiceCallback implements FinishableSink<TagBranchLayout> {
    final LogContext parent;
    final RepositoryUrl startTarget, endTarget;
    final boolean includeChildren;
    final DialogHost window;
    final ObjectSink callback;

    RevisionGraphChoiceCallback(LogContext logContext, RepositoryUrl startUrl, RepositoryUrl endUrl, boolean includeChildren, DialogHost dialogHost, ObjectSink callback) {
        this.parent = logContext;
        this.startTarget = startUrl;
        this.endTarget = endUrl;
        this.includeChildren = includeChildren;
        this.window = dialogHost;
        this.callback = callback;
    }

    public void accept(TagBranchLayout tagBranchLayout) {
        if (tagBranchLayout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        resolveChoice(tagBranchLayout);
    }

    public void finish() {
        // Finishing without a layout still continues the choice, with null given as the layout to
        // the options dialog.
        resolveChoice(null);
    }

    private void resolveChoice(TagBranchLayout tagBranchLayout) {
        if (this.parent.getHost().getGraphViewSettings().isAllowRootSelection()) {
            RevisionGraphOptionsDialog dialog = new RevisionGraphOptionsDialog(this.startTarget, this.endTarget, this.includeChildren, tagBranchLayout, true, this.window);
            dialog.open(new RevisionGraphFinishCallback(this, dialog));
        } else if (!this.includeChildren) {
            this.callback.accept(new Pair(null, false));
        } else {
            // The listener turns the two answers into Pair(null, false) or Pair(null, true).
            TwoChoiceDialog.create(GraphMessages.getRevisionGraphName(),
                    "Do you want to see only modifications of the directory itself?",
                    "You may either restrict the revision graph to modifications of the directory itself or include modifications of files and subdirectories (recursively) as well. In latter case, graphs may become huge.",
                    "Restrict to Directory", "Include Modified Children", true, false, this.window)
                    .setListener(new RevisionGraphDialogListener(this));
        }
    }

    // Untyped entry point of the sink interface.
    public void onSelected(Object o) {
        // An argument that is not a TagBranchLayout fails the cast, and null fails the null check
        // in accept.
        accept((TagBranchLayout) o);
    }
}
