/*
 * Bridges a plugin ISvnCommand into the internal command factory. createCommand runs the command
 * at once against an SvnClientsImpl built from the repository and a result handler, reports
 * progress through JobProgress over the log, and returns null rather than a ResourceConsumer.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.ISvnCommand;

class CommandCallback
        implements CommandFactory
{
    final ISvnCommand command;
    final ActionServicesImpl owner;

    CommandCallback(ActionServicesImpl owner, final ISvnCommand command)
    {
        this.owner = owner;
        this.command = command;
    }

    public ResourceConsumer createCommand(Repository repository, ResultSink resultSink, ProgressMonitor progressMonitor, ProgressLog pg, ApplyOptions apply)
    {
        command.perform(new SvnClientsImpl(repository, resultSink.createHandler(pg, apply)), new JobProgress(pg));
        return null;
    }
}
