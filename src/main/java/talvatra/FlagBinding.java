/*
 * Radio action bound to one value of a shared boolean flag. It is checked while the model's flag
 * equals expected, and triggering it sets the flag to expected. The two factories give the true
 * and false members of a pair.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class FlagBinding extends Action implements StateRefreshListener {
    private final boolean expected;
    private final FlagModel model;

    public static Action createWhenTrue(FlagModel model) {
        return new FlagBinding(true, model);
    }

    public static Action createWhenFalse(FlagModel model) {
        return new FlagBinding(false, model);
    }

    private FlagBinding(boolean expected, @NotNull FlagModel model) {
        this.expected = expected;
        this.model = model;
        setCheckable(true);
        setRadio(true);
        // Registers for model refreshes, then syncs the check mark once right away.
        model.addUpdatable(this);
        updateState();
    }

    @Override
    protected void notifyModel() {
        model.setFlag(expected);
    }

    public void refresh() {
        updateState();
    }

    public void updateState() {
        setChecked(model.getFlag() == expected);
    }
}
