/*
 * Dialog button listener whose primary choice confirms the tunnel edit dialog through
 * confirmAnyway, skipping the check for missing variables.
 */
package talvatra;

class ConfirmVariablesTask extends PrimaryChoiceListener
{
    final TunnelEditDialog dialog;

    ConfirmVariablesTask( TunnelEditDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    protected void onPrimary()
    {
        dialog.confirmAnyway();
    }
}
