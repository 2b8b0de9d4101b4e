/*
 * A unit of work that ShellTracker.runTasks calls, with no arguments and no result.
 */
package talvatra;

public interface Task {
	void run();
}
