package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a revision tree model: it follows the model's changes, and the subclass says when
 * it applies and what it does.
 */
public abstract class RevisionTreeHandler extends ModelAction implements Applicable {

    protected RevisionTreeHandler(@NotNull RevisionTreeModel model) {
        super(model);
    }

    @NotNull
    protected final RevisionTreeModel getModel() {
        // The constructor passes a RevisionTreeModel as the context, so this cast holds.
        return (RevisionTreeModel) getContext();
    }

    public void apply() {
        // Applying re-evaluates the action's state against the current model.
        updateState();
    }

    protected abstract boolean accepts(@NotNull RevisionTreeModel model);

    protected abstract void handle(@NotNull RevisionTreeModel model);
}
