/*
 * A toggle action that mirrors the model's recursive flag. It starts selected when the model is
 * recursive, and each performance writes the checked state back and marks the owner modified. The
 * two public constructors differ only in how they subscribe to their info source.
 */
package talvatra;

public final class ConfirmAction extends BaseAction
{
    private final RelativePathModel model;
    private final ActionSelection owner;

    public ConfirmAction(CommandSet info, RelativePathModel model, ActionSelection owner) {
        // The cast to Object selects the private constructor; without it, this call would resolve
        // to this same constructor.
        this((Object) info, model, owner);
        info.register(this);
    }

    public ConfirmAction(TrackedSelectionModel info, RelativePathModel model, ActionSelection owner) {
        this((Object) info, model, owner);
        // Only updateState is registered here, whereas the CommandSet variant registers the whole
        // action.
        info.register(this::updateState);
    }

    private ConfirmAction(Object info, RelativePathModel model, ActionSelection owner) {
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
        setSelected(model.isRecursive());
    }

    @Override
    protected boolean isEnabled(Object kit) {
        if (kit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return true;
    }

    @Override
    protected void performContext(Object kit) {
        if (kit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        model.setRecursive(isChecked());
        owner.setModified(true);
    }
}
