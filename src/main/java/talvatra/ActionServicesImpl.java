/*
 * Gives plugins job scheduling, command execution and dialogs, all resolved through one
 * ViewContext that the constructor requires to be non-null. Jobs go to the context's job manager,
 * and commands go through CommandExecution with a CommandCallback that runs the plugin's command.
 */
package talvatra;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.action.ActionServices;
import com.miratra.openapi.talvatra.command.ISvnCommand;
import com.miratra.openapi.talvatra.thread.IJob;

public final class ActionServicesImpl
        implements ActionServices
{
    private final ViewContext context;

    public ActionServicesImpl(ViewContext viewContext)
    {
        if (viewContext == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        context = viewContext;
    }

    public void scheduleJob(IJob job)
    {
        context.getJobManager().handle(new JobTaskRunner(job));
    }

    public void scheduleCommand(ISvnCommand command, String description)
    {
        CommandExecution.execute(context, new CommandCallback(this, command), ViewSpec.create(description));
    }

    public DialogDisplayer getDialogDisplayer()
    {
        // A new displayer is built on each call, parented to the context's current window.
        return new DialogDisplayerImpl(context.getWindow());
    }
}
