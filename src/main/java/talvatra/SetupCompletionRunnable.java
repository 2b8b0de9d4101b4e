/*
 * Runnable that performs the view action of the setup task that owns the listener.
 */
package talvatra;

class SetupCompletionRunnable implements Runnable
{
    final SetupTaskListener listener;

    SetupCompletionRunnable( SetupTaskListener listener )
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.owner.view.perform();
    }
}
