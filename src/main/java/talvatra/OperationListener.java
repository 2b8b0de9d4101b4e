package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Told once an operation ends, with its result, cancel token and progress listener.
 */
public interface OperationListener extends ProgressListener2 {
  void onCompleted(@NotNull ChangelistStore result,
                   @NotNull CancelToken controller, @NotNull ProgressListener3 progressControl);
}
