package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A task's result under another name; an implementation overrides accept or execute.
 */
public interface OperationResult extends ResourceConsumer {

	/**
	 * Each default calls the other, so at least one must be overridden.
	 */
	default void accept(@NotNull DialogHost dialogHost) {
		execute(dialogHost);
	}

	default void execute(@NotNull DialogHost dialogHost) {
		accept(dialogHost);
	}
}
