/*
 * The contract for a component that exposes a progress log and a cancel handle and can start and
 * stop its progress display.
 */
package talvatra;

public interface ProgressHost {
	ProgressLog getProgress();

	DialogCallback getProgressHandle();

	void startProgress();

	void stopProgress();
}
