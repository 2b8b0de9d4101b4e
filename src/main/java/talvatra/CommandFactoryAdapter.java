package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Lets a plain Command serve as a factory; the result sink and monitor are ignored.
 */
public class CommandFactoryAdapter implements CommandFactory {

	private final Command command;

	public CommandFactoryAdapter(Command command) {
		super();
		this.command = command;
	}

	public ResourceConsumer createCommand(Repository operations, ResultSink collector, ProgressMonitor monitor, ProgressLog log, ApplyOptions semantics) throws SVNException {
		// collector and monitor are not passed on; an SVNException from run propagates to the
		// caller.
		return command.run(operations, log, semantics);
	}
}
