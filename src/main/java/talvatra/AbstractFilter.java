package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Action on the selection of a repository browser: enabled while accept holds for its model,
 * re-checked whenever the model changes, and performing it hands the model to execute.
 */
public abstract class AbstractFilter<T extends RepositoryNodeModel> extends ModelAction implements Applicable {

    protected AbstractFilter(@NotNull T model) {
        super(model);
    }

    public void apply() {
        updateState();
    }

    /**
     * setRecursive sets whether the action is checkable, setSelectedOnly sets its checked state,
     * and getTrustFlag reads that checked state back.
     */
    public void setRecursive(boolean recursive) {
        setCheckable(recursive);
    }

    public void setSelectedOnly(boolean selectedOnly) {
        setChecked(selectedOnly);
    }

    public boolean getTrustFlag() {
        return isChecked();
    }

    @Override
    protected boolean checkContext(Object model) {
        // Both the base check and accept must pass; by default accept requires the model to have
        // settings.
        return super.checkContext(model) && canPerform(model);
    }

    protected boolean canPerform(Object model) {
        return accept((T) model);
    }

    protected boolean accept(@NotNull T model) {
        return model.getSettings() != null;
    }

    @Override
    protected void performContext(Object model) {
        // Passes through a chain of overridable steps that ends in applyTo; overriding any step
        // cuts off the steps after it.
        doExecute(model);
    }

    protected void doExecute(Object model) {
        performActionOn(model);
    }

    protected void performActionOn(Object model) {
        execute((T) model);
    }

    protected void execute(@NotNull T model) {
        run(model);
    }

    protected void run(@NotNull T model) {
        perform(model);
    }

    protected void perform(@NotNull T model) {
        performAction(model);
    }

    protected void performAction(@NotNull T model) {
        applyTo(model);
    }

    protected void applyTo(@NotNull T model) {
        throw new UnsupportedOperationException(getClass().getName() + " implements no command");
    }
}
