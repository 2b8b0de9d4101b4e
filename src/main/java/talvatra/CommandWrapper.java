/*
 * Adapts a plain Command into an SvnTask, so that it runs with the session provider and window of
 * a WindowServiceContext. register builds one and submits it at once to the context's job manager.
 * create and newInstance only build it and leave submission to the caller. doRun hands the
 * repository, progress log and options to Command.run without change, and none of the change
 * tracking done by CommandExecution happens here.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class CommandWrapper extends SvnTask {

	private final Command command;

	public static void register(WindowServiceContext ctx, Command command) {
		if (ctx == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (command == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// register calls the private constructor directly rather than newInstance, but the
		// constructor applies the same null checks to command, provider and window.
		final CommandWrapper operation = new CommandWrapper(command, ctx.getProvider(), ctx.getWindow());
        RunnableManager session = ctx.getJobManager();
        session.submit(operation);
    }

	public static CommandWrapper create(WindowServiceContext ctx, Command command) {
		if (ctx == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (command == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		CommandWrapper commandWrapper = newInstance(command, ctx.getProvider(), ctx.getWindow());
		if (commandWrapper == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commandWrapper;
    }

	/**
	 * Checks all three arguments before construction. This matters because the constructor passes
	 * provider and parent to super before running its own null checks.
	 */
	public static CommandWrapper newInstance(Command command, SessionRepositoryProvider repositoryProvider, DialogHost window) {
		if (command == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (repositoryProvider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (window == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		CommandWrapper commandWrapper = new CommandWrapper(command, repositoryProvider, window);
		if (commandWrapper == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commandWrapper;
	}

	private CommandWrapper(Command command, SessionRepositoryProvider provider, DialogHost parent) {
		super(provider, parent);
		if (command == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (provider == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (parent == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.command = command;
	}

	@Override
	protected ResourceConsumer doRun(Repository operations, ProgressLog monitor, ApplyOptions semantics) throws SVNException {
		// The ResourceConsumer and any SVNException come straight from the wrapped command.
		return command.run(operations, monitor, semantics);
	}

}
