/*
 * Subversion progress listener that is also told when an operation completes, receiving its
 * changelist result, cancel token and message listener.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface OperationListener extends SvnEventProgressListener {
  void onCompleted(@NotNull ChangelistStore result,
                   @NotNull CancelToken controller, @NotNull ProgressMessageListener progressControl);
}
