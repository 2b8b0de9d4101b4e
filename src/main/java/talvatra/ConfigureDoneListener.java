package talvatra;

/**
 * On confirm, runs a forced refresh so the refresh is not skipped.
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
        action.repository.refreshFor(RefreshType.FORCED, true);
    }

}
