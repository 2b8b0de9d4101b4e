/*
 * Selected-item action that steps a navigation state one position, with the forward flag fixed at
 * construction.
 */
package talvatra;

/**
 * Steps a NavigationState forward or backward; any other item type fails the cast.
 */
public class BooleanCommand extends SelectedItemAction {
    private final boolean forward;

    public BooleanCommand(ChangeSink sink, boolean forward) {
        super(sink);
        this.forward = forward;
    }

    @Override
    protected boolean isApplicable(Item item) {
        // Both methods branch on the same flag, so the action is enabled only when its own
        // direction can move.
        return this.forward ? ((NavigationState) item).canMoveNext() : ((NavigationState) item).canMovePrevious();
    }

    @Override
    protected void execute(Item item) {
        if (this.forward) {
            ((NavigationState) item).moveNext();
        } else {
            ((NavigationState) item).movePrevious();
        }
    }
}
