package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the selection of a project tree: enabled while canPerform holds for the selection
 * model, and performing it hands the model to performAction.
 */
public abstract class NodeModelAdapter extends BaseAction {

    protected NodeModelAdapter(@NotNull NodeSelectionModel model) {
        super(model);
    }

    @Override
    protected boolean checkContext(Object model) {
        return super.checkContext(model) && canPerform(model);
    }

    /**
     * By default, only a null model fails.
     */
    protected boolean canPerform(Object model) {
        return model != null;
    }
}
