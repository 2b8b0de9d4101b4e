/*
 * Applies the toggle decided by NeedsLockQuery: it builds a non-recursive SetPropertyCommand for
 * svn:needs-lock on the query's paths and runs it in the query's view.
 */
package talvatra;

class NeedsLockCallback
    implements ResourceConsumer
{
    final Boolean needsLock;
    final NeedsLockQuery query;

    NeedsLockCallback(NeedsLockQuery needsLockQuery, Boolean needsLockValue)
    {
        query = needsLockQuery;
        needsLock = needsLockValue;
    }

    public void accept(DialogHost dialogHost)
    {
        if (dialogHost == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
          // Boolean.FALSE means the property was absent, so the value becomes "*"; TRUE or null
          // gives a null value. Reference comparison works because Boolean.valueOf returns the
          // cached constants.
          String value = Boolean.FALSE == needsLock ? "*" : null;
        String name = "svn:needs-lock";
        boolean recursively = false;
        SetPropertyCommand command = new SetPropertyCommand(query.paths, name, value, recursively);
        String s = LockMessages.getChangeNeedsLockName();
        CommandExecution.execute(query.context, command, ViewSpec.create(s));
    }
}
