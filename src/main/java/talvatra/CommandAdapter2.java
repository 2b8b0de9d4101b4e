package talvatra;

import org.tmatesoft.svn.core.SVNException;

/**
 * Lets a plain Command serve as a factory; the result sink and monitor are ignored.
 */
public class CommandAdapter2 implements CommandFactory {

	private final Command command;

	public CommandAdapter2(Command command) {
		super();
		this.command = command;
	}

	public ResourceConsumer createCommand(Repository operations, ResultSink collector, ProgressMonitor monitor, ProgressLog log, ApplyOptions semantics) throws SVNException {
		return command.run(operations, log, semantics);
	}
}
