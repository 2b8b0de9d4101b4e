/*
 * Runs a task on behalf of a dialog host. The conflict solver dialog uses it to finish closing
 * after a saved merge.
 */
package talvatra;

public interface TaskRunner {
  void execute(Runnable r, DialogHost owner);
  
}
