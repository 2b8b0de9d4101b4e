/*
 * Consumer returned when both executables pass the check: it copies the two chosen files into the
 * svnserve settings and then moves the wizard to its next page.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SuccessResultHandler implements ResourceConsumer
{
    final ExecutableCheckTask task;

    SuccessResultHandler( ExecutableCheckTask task )
    {
        this.task = task;
    }

    public void accept( @NotNull DialogHost dialog )
    {
        // Both paths are stored before the page transition.
        task.owner.tunnelSettings.setSvnserveExecutable( task.owner.svnserveField.getFile() );
        task.owner.tunnelSettings.setSvnadminExecutable( task.owner.svnadminField.getFile() );
        task.owner.proceedToNextPage();
    }
}
