package talvatra;

/**
 * On the primary choice, passes the stored flag to the window's toggle handler.
 */
class ToggleAction extends PrimaryChoiceListener {
    final boolean enabled;
    final ProjectWindow context;

    ToggleAction(ProjectWindow context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    protected void onPrimary() {
        ProjectWindow.access$800(context, enabled);
    }
}
