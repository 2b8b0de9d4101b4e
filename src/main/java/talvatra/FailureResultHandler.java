/*
 * Consumer returned when the executable check fails; given the dialog host, it passes the stored
 * field error to ErrorReporter for display.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class FailureResultHandler implements ResourceConsumer
{
    final ExecutableCheckTask task;

    final InvalidFieldException failure;

    FailureResultHandler( ExecutableCheckTask task, InvalidFieldException failure )
    {
        this.task = task;
        this.failure = failure;
    }

    public void accept( @NotNull DialogHost dialog )
    {
        ErrorReporter.report( failure, dialog );
    }
}
