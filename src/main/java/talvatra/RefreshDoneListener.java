package talvatra;

/**
 * Refreshes with the forced type, so the refresh is not skipped.
 */
class RefreshDoneListener extends PrimaryChoiceListener {

    final RefreshPageAction action;

    RefreshDoneListener(RefreshPageAction action)
    {
        super();
        this.action = action;
    }

    @Override
    protected void onPrimary()
{
        action.repository.refreshFor(RefreshType.FORCED, true);
    }

}
