/*
 * Listener for the SSH authentication wizard's primary choice. Once the wizard reports itself
 * validated, it performs the setup task's view action on the SWT thread, either at once or
 * asynchronously.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

class SetupTaskListener extends PrimaryChoiceListener
{
    final SshAuthenticationWizard task;

    final SvnSetupTask owner;

    SetupTaskListener( SvnSetupTask owner, SshAuthenticationWizard task )
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    protected void onPrimary()
    {
        // An unvalidated wizard makes the choice a no-op.
        if( !task.isValidated() )
        {
            return;
        }
        SwtThreads.runNowOrAsync( new SetupCompletionRunnable( this ) );
    }
}
