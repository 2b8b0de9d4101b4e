package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the result of a finished task and applies it on the SWT thread.
 */
public interface TaskSource {

	/**
	 * The result is never null; a task without a result submits nothing.
	 */
	void submit(@NotNull ResourceConsumer result);
}
