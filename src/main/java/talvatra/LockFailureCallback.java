/*
 * Shows a warning listing the files whose lock failed, using the text from
 * LockOperation.buildFailureMessage; LockOperation returns this callback only when at least one
 * failure was recorded.
 */
package talvatra;

import java.util.List;

class LockFailureCallback implements ResourceConsumer
{
    final List failures;
    final LockOperation operation;
    LockFailureCallback(LockOperation lockOperation, List list)
    {
        operation = lockOperation;
        failures = list;
    }

    public void accept(DialogHost dialogHost)
    {
        if (dialogHost == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            // The note that locks were refreshed holds because LockOperation schedules that
            // refresh before returning this callback.
            DialogHelper.showWarning("Locking failed", "The locks have been refreshed now.", LockOperation.buildFailureMessage(failures), false, dialogHost);
            return;
        }
    }
}
