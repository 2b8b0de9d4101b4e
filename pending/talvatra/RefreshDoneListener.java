package talvatra;

/**
 * Sets the force option before refreshing so the refresh is not skipped.
 */
class RefreshDoneListener extends PrimaryChoiceListener {

    final RefreshAction3 action;

    RefreshDoneListener(RefreshAction3 action)
    {
        super();
        this.action = action;
    }

    @Override
    protected void onPrimary()
{
        action.repository.setOption(RefreshOptions.FORCE, true);
        action.repository.refresh();
    }

}
