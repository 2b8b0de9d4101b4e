/*
 * Base for actions on the annotate window's selected revision: subclasses decide whether a
 * revision qualifies and what to do with it, while this class enables the action only when a
 * revision is selected and qualifies, and passes that revision on when it runs.
 */
package talvatra;

abstract class AnnotateLineAction extends NavigatorSupport {
    private final ContextProvider selection;

    protected abstract void applyRevision(AnnotatedLine annotatedLine);

    protected abstract boolean isRevisionApplicable(AnnotatedLine revision);

    protected AnnotateLineAction(ContextProvider selection) {
        super(selection);
        if (selection == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        this.selection = selection;
    }

    /**
     * Enabled only if the base check passes, the stored provider has a selection, and
     * isRevisionApplicable accepts it; the argument is only null-checked, while the selection
     * comes from the provider given to the constructor.
     */
    protected final boolean isEnabledFor(ContextProvider contextProvider) {
        if (contextProvider == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (!super.isEnabledFor(contextProvider))
            return false;

        AnnotatedLine revision = (AnnotatedLine)this.selection.getSelected();
        return revision != null && this.isRevisionApplicable(revision);
    }

    protected final void processSelection(ContextProvider contextProvider) {
        if (contextProvider == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Acts on the constructor's provider's selection, which checkNotNull requires to be
        // present at run time.
        this.applyRevision((AnnotatedLine)Diagnostics.checkNotNull(this.selection.getSelected()));
    }

    @Override
    protected boolean isEnabledFor(RevisionModel model) {
        // The casts in these overrides assume a ContextProvider is passed; any other type throws
        // ClassCastException.
        return this.isEnabledFor((ContextProvider)model);
    }

    @Override
    protected void performAction(Object provider) {
        this.processSelection((ContextProvider)provider);
    }

    @Override
    protected boolean isActionEnabled(Object provider) {
        return this.isEnabledFor((ContextProvider)provider);
    }
}
