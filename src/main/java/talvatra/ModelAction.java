package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the selection of a log model; it stays disabled while the model is busy.
 */
public abstract class ModelAction extends BaseAction {

    protected ModelAction(@NotNull Object model) {
        super(model);
    }

    @Override
    protected boolean checkContext(Object model) {
        // Models that are not log selection sources always pass; a busy log model disables the
        // action.
        return !(model instanceof LogSelectionSource) || !((LogSelectionSource) model).isBusy();
    }
}
