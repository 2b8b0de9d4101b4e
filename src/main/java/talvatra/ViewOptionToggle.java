/*
 * A checkable action for one BranchMode. It starts checked when that mode is the current one and
 * registers itself with the ToggleRegistry on creation. Running it unregisters it from the
 * registry, then asks the controller to recompute the filter mode.
 */
package talvatra;

final class ViewOptionToggle extends Action {

    private final BranchViewController controller;
    private final ToggleRegistry registry;

    public ViewOptionToggle(final BranchMode mode, final BranchMode currentMode, final BranchViewController controller, final ToggleRegistry registry) {
        this.controller = controller;
        this.registry = registry;
        setText(mode.getName());
        setDescription(mode.getDescription());
        setEnabled(true);
        setChecked(mode == currentMode);
        setToggle(true);

        registry.register(this);
    }

    @Override
    protected void run() {
        registry.unregister(this);
        controller.updateFilterMode();
    }
}
