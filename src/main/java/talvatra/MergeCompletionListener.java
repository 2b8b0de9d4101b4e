/*
 * Reacts to a finished merge by handing a runnable to the SWT thread, which then shows the graph
 * view of the task's context.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.SwtThreads;

class MergeCompletionListener implements MergeListener {
  final MergeTaskAction task;

  MergeCompletionListener(MergeTaskAction task) {
    this.task = task;
  }

  public void apply(RepositoryUrl repo, List entries, MergeRange left, MergeRange right, MergeOptions options) {
    SwtThreads.runInSwtThread(new MergeCompletionRunnable(this));
  }
}
