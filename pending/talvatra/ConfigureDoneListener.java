package talvatra;

/**
 * On confirm, sets the force option before refreshing so the refresh is not skipped.
 */
class ConfigureDoneListener extends PrimaryChoiceListener {

    final ConfigureAction action;

    ConfigureDoneListener(ConfigureAction action)
    {
        this.action = action;
    }

    @Override
    protected void onPrimary()
    {
        action.repository.setOption(RefreshOptions.FORCE, true);
        action.repository.refresh();
    }

}
