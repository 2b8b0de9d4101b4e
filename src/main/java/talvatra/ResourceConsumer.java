package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The outcome of a background task, applied on the SWT thread once the task has finished.
 */
public interface ResourceConsumer {

	/**
	 * Called on the SWT thread; dialogHost is the host that results are shown on.
	 */
	void accept(@NotNull DialogHost dialogHost);
}
