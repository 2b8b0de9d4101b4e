package talvatra;

/**
 * Starts a command for a view spec.
 */
public interface CommandInvoker {

	void execute(CommandFactory command, ViewSpec spec);

}
