package talvatra;

/**
 * Shows the display path of the parent location of the row's target.
 */
final class MoveTargetPathColumn extends TextColumn {
    public MoveTargetPathColumn() {
        super(MoveStrings.getTargetPathColumn());
    }

    public String formatPath(MoveSuggestionRow item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // Used without a null check, so getParent must return a location for every target.
        final RepositoryLocation location = item.getTarget().getParent(true);
        return location.getDisplayPath();
    }

    @Override
    public String getText(Object object) {
        // Objects other than move suggestion rows fail at this cast.
        MoveSuggestionRow item = (MoveSuggestionRow) object;
        return this.formatPath(item);
    }
}
