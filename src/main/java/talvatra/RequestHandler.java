package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a task in the background and applies its result afterwards. Submitting, dispatching and
 * executing are other names for handle.
 */
public interface RequestHandler {

	void handle(@NotNull TaskRunner2 task);

	/**
	 * Every alias calls handle, so an implementation that overrides only handle covers them all.
	 * Overriding one alias changes only that name.
	 */
	default void submit(@NotNull TaskRunner2 task) {
		handle(task);
	}

	default void schedule(@NotNull TaskRunner2 task) {
		handle(task);
	}

	default void dispatch(@NotNull TaskRunner2 task) {
		handle(task);
	}

	default void execute(@NotNull TaskRunner2 task) {
		handle(task);
	}
}
