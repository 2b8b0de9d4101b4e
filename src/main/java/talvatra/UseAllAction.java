/*
 * Checkable action that switches the settings to use all official dictionaries and refreshes the
 * annotator.
 */
package talvatra;

final class UseAllAction extends Action {
    private final SpellCheckAnnotator callback;
    private final SpellCheckSettings model;

    public UseAllAction(SpellCheckSettings model, SpellCheckAnnotator callback) {
        super();
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.model = model;
        this.callback = callback;
        setText("Use All");
        setEnabled(true);
        // The check mark reflects isUseAllOfficial when the action is built.
        setChecked(model.isUseAllOfficial());
    }

    @Override
    protected void run() {
        this.model.useAllOfficial();
        this.callback.refresh();
    }
}
