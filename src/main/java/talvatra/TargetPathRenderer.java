/*
 * formatItem casts each value to MoveSuggestionRow, so other types throw ClassCastException, and
 * returns that row's target path string. A null row throws IllegalArgumentException.
 */
package talvatra;

/**
 * Renders a row's target path as text.
 */
class TargetPathRenderer extends AbstractTextRenderer {
    final EntryPickerPanel owner;

    TargetPathRenderer(EntryPickerPanel owner, boolean b) {
        super(b);
        this.owner = owner;
    }

    protected String formatItem(MoveSuggestionRow item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return item.getTarget().getPathString();
        }
    }

    @Override
    protected String formatItem(Object object) {
        return this.formatItem((MoveSuggestionRow) object);
    }
}
