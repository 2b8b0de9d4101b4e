/*
 * Checkable action that switches the settings to use only the best matching official dictionary
 * and then refreshes the annotator.
 */
package talvatra;

final class UseBestMatchingAction extends Action {
    private final SpellCheckAnnotator callback;
    private final SpellCheckSettings model;

    public UseBestMatchingAction(SpellCheckSettings model, SpellCheckAnnotator callback) {
        super();
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.model = model;
        this.callback = callback;
        setText("Use Best Matching");
        setEnabled(true);
        // The check mark reflects isUseOnlyBestOfficial at construction time.
        setChecked(model.isUseOnlyBestOfficial());
    }

    @Override
    protected void run() {
        this.model.useOnlyBestOfficial();
        this.callback.refresh();
    }
}
