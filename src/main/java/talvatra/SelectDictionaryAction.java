/*
 * Checkable menu action that makes one dictionary the active one in the spell check settings and
 * refreshes the annotator.
 */
package talvatra;

final class SelectDictionaryAction extends Action {
    private final SpellDictionary entry;
    private final SpellCheckAnnotator callback;
    private final SpellCheckSettings model;

    public SelectDictionaryAction(SpellDictionary entry, SpellCheckSettings model, SpellCheckAnnotator callback) {
        super();
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.model = model;
        this.entry = entry;
        this.callback = callback;
        setText(entry.getName());
        setEnabled(true);
        // The check mark compares by reference, so it shows only when the settings hold this exact
        // entry object.
        setChecked(model.getActiveDictionary() == entry);
    }

    @Override
    protected void run() {
        this.model.setActiveDictionary(this.entry);
        this.callback.refresh();
    }
}
