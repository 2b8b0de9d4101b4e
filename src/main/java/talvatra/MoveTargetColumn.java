package talvatra;

/**
 * Target column; the text comes from the row's target path.
 */
final class MoveTargetColumn extends TextColumn {
    public MoveTargetColumn() {
        super(MoveStrings.getTargetColumn());
    }

    public String formatName(MoveSuggestionRow item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        return item.getTarget().getPathString();
    }

    @Override
    public String getText(Object object) {
        // The cast throws for anything other than a move suggestion row.
        return this.formatName((MoveSuggestionRow) object);
    }
}
