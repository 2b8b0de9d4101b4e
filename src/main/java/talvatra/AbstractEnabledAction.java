package talvatra;

/**
 * Enabled only while the model is not busy.
 */
public abstract class AbstractEnabledAction extends ModelAction {
    protected AbstractEnabledAction(RevisionTreeModel owner) {
        super(owner);
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    protected boolean canRun(RevisionTreeModel owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return !owner.isBusy();
    }

    @Override
    protected boolean isEnabledFor(Object o) {
        return canRun((RevisionTreeModel) o);
    }

}
