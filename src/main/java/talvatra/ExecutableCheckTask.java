/*
 * Runs the version check on the svnadmin field and then the svnserve field. It returns a consumer
 * for the dialog host: a success handler that stores both paths and advances the page, or a
 * failure handler carrying the field error.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ExecutableCheckTask implements TaskRunner2
{
    final SvnServeSetupPage owner;

    ExecutableCheckTask( SvnServeSetupPage owner )
    {
        this.owner = owner;
    }

    public ResourceConsumer execute( @NotNull ProgressLog progressLog, @NotNull ApplyOptions applyOptions )
    {
        try
        {
            // svnadmin is checked first, so a failure there throws before svnserve is ever
            // launched.
            owner.checkExecutableVersion( owner.svnadminField, "svnadmin" );
            owner.checkExecutableVersion( owner.svnserveField, "svnserve" );

            return new SuccessResultHandler( this );
        }
        catch( InvalidFieldException ex )
        {
            return new FailureResultHandler( this, ex );
        }
    }
}
