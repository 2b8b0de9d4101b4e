package talvatra;

/**
 * The settings a comparison runs its repository jobs with.
 */
public interface Configuration {
  /**
   * The executor that the comparison's repository jobs run with.
   */
  TaskExecutor getRetryPolicy();

  /**
   * By default the task executor is the retry policy itself; override this to use a separate one.
   */
  default TaskExecutor getTaskExecutor() {
    return getRetryPolicy();
  }
}
