/*
 * Named thread that blocks until a process exits and puts its exit code into a shared holder,
 * logging before and after the wait.
 */
package talvatra;

class ProcessWaiterThread extends Thread
{
    final ValueHolder result;

    final Process process;

    final SvnServeSetupPage owner;

    ProcessWaiterThread( SvnServeSetupPage owner, String name, ValueHolder result, Process process )
    {
        super( name );
        this.owner = owner;
        this.result = result;
        this.process = process;
    }

    @Override
    public void run()
    {
        SvnServeSetupPage.log.info( "waiting for process to finish" );
        try
        {
            // The exit code is boxed into the holder; on interruption the holder is left unset and
            // only the error is logged.
            result.setValue( new Integer( process.waitFor() ) );
        }
        catch( InterruptedException e )
        {
            SvnServeSetupPage.log.error( e.getMessage(), e );
        }
        SvnServeSetupPage.log.info( "process finished" );
    }
}
