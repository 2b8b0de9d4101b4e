/*
 * Runs a command with a view spec. The default method builds that spec from a StepProvider's name,
 * with the flag set to true.
 */
package talvatra;

public interface CommandInvoker {

	void execute(CommandFactory command, ViewSpec spec);

	default void execute(CommandFactory command, StepProvider steps) {
		execute(command, ViewSpec.create(steps.getName(), true));
	}

}
