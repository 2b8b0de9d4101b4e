/*
 * A listener that, when the primary choice is taken, sets the frame's enabled state to the value
 * fixed at construction.
 */
package talvatra;

class EnableAction extends PrimaryChoiceListener {
    final boolean enabled;
    final ProjectFrame context;

    EnableAction(ProjectFrame context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    protected void onPrimary() {
        context.setEnabled(enabled);
    }
}
