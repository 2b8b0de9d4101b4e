package talvatra;

/**
 * Toggle action mirroring the model's recursive flag; confirming writes the toggle state back and
 * marks the owner modified.
 */
public final class ConfirmAction extends ActionBase<ActionContext>
{
    private final RelativePathModel model;
    private final ActionSelection owner;

    public ConfirmAction(ActionContext info, RelativePathModel model, ActionSelection owner) {
        super(info);
        if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.model = model;
        this.owner = owner;
        setToggle(true);
        // Starts in sync with the model so an unchanged confirm writes back the same value.
        setSelected(model.isRecursive());
        info.register(this);
    }

    @Override
    protected boolean isEnabled(ActionContext kit) {
        if (kit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Always enabled once the context is non-null.
        return true;
    }

    @Override
    protected void onConfirm(ActionContext kit) {
        if (kit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        model.setRecursive(isSelected());
        owner.setModified(true);
    }
}
