package talvatra;

import java.util.List;

/**
 * Shows the failed lock paths as a warning.
 */
class LockFailureCallback implements ResourceConsumer
{
    final List failures;
    final LockOperation operation;
    LockFailureCallback(LockOperation lockoperation, List list)
    {
        operation = lockoperation;
        failures = list;
    }

    public void accept(DialogHost dialoghost)
    {
        if (dialoghost == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else
        {
            DialogHelper.showWarning("Locking failed", "The locks have been refreshed now.", LockOperation.buildFailureMessage(failures), false, dialoghost);
            return;
        }
    }
}
