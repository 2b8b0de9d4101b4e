/*
 * When the primary choice is taken, sets the frame's recursive flag to the value given at
 * construction.
 */
package talvatra;

class ToggleAction extends PrimaryChoiceListener {
    final boolean enabled;
    final ProjectFrame context;

    ToggleAction(ProjectFrame context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    protected void onPrimary() {
        context.setRecursive(enabled);
    }
}
