/*
 * Action that moves the selected change set one place up or down in the project store's order. The
 * two factories return null when the view options are disabled; otherwise they build an action
 * with direction -1 for up or 1 for down. The constructor registers the action with the selection
 * context. isAllowed asks the store whether the move stays in range. applyChange performs the move
 * and then finishes the session.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetMoveAction extends ActionBase {
    private final int direction;
    private final ViewContext item;

    @Nullable
    public static ChangeSetMoveAction createMoveDown(ActionSelectionContext context, ViewContext owner) {
        if (!owner.getOptions().isEnabled()) {
            return null;
        }
        return new ChangeSetMoveAction(context, 1, owner);
    }

    @Nullable
    public static ChangeSetMoveAction createMoveUp(ActionSelectionContext context, ViewContext owner) {
        if (!owner.getOptions().isEnabled()) {
            return null;
        }
        return new ChangeSetMoveAction(context, -1, owner);
    }

    private ChangeSetMoveAction(@NotNull ActionSelectionContext context, int direction, ViewContext owner) {
        super(context);
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Only single steps are supported, and the store checks the same rule on every move.
            Diagnostics.check(Math.abs(direction) == 1);
            this.direction = direction;
            this.item = owner;
            context.addAction(this);
        }
    }

    protected void applyChange(@NotNull ActionSelectionContext context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            ProjectWorkingCopies session = this.item.getModel();
            ChangeSetNode item = (ChangeSetNode) context.getItem(true);
            // The direction is added to the index: a set at index 2 moving down goes to index 3.
            session.getStore().move(item.getChangeSet(), this.direction);
            session.finish();
        }
    }

    protected boolean isAllowed(@NotNull ActionSelectionContext context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (!super.isAllowed(context)) {
                return false;
            } else {
                // Only a change set node of a shown project can be moved.
                ViewNode node = context.getItem(true);
                if (!(node instanceof ChangeSetNode) || this.item.getModel() == null) {
                    return false;
                } else {
                    ChangeSetNode item = (ChangeSetNode) node;
                    // Moving down from the last index is refused: in a list of four, index 3 plus
                    // 1 gives 4, which is not below the size. A set missing from the store cannot
                    // move either.
                    return this.item.getModel().getStore().canMove(item.getChangeSet(), this.direction);
                }
            }
        }
    }

    protected void execute(Object context) {
        this.applyChange((ActionSelectionContext) context);
    }

    protected boolean matchesObject(Object context) {
        return this.isAllowed((ActionSelectionContext) context);
    }
}
