/*
 * Validation listener that passes each validated editor, together with the path panel's chooser,
 * to the given applier instead of validating it itself.
 */
package talvatra;

class PathChangeListener2 implements DialogListener2 {
    final Applier applier;
    final RepositoryPathPanel owner;

    PathChangeListener2(RepositoryPathPanel owner, Applier applier) {
        this.owner = owner;
        this.applier = applier;
    }

    public void validate(AbstractEditor editor) throws DialogException {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.applier.apply(this.owner.chooser, editor);
    }
}
