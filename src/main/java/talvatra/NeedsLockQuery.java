/*
 * Background command that decides the needs-lock state behind the toggle: it reads the working
 * svn:needs-lock property and passes the result to a NeedsLockCallback.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.SVNRevision;

final class NeedsLockQuery
    implements Command
{
    final List paths;
    final ViewContext context;

    public NeedsLockQuery(List list, ViewContext viewContext)
    {
        if (list == null)
        {

            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (viewContext == null)
        {

            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        paths = list;
        context = viewContext;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions)
    {
         Boolean flag = fetchNeedsLock(repository, progressLog, applyOptions);
        return new NeedsLockCallback(this, flag);
    }

    /**
     * Returns TRUE or FALSE from the first non-null location in the list and reads no further
     * paths. It returns null when the list has no non-null entries, including when the list is
     * empty.
     */
    private Boolean fetchNeedsLock(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions)
    {
        ProgressIterator iterator = new ProgressIterator(paths, progressLog, "Querying {0}");
        do
        {
            if(!iterator.hasNext())
                break;
            // Cancellation is checked before each property read.
            Preconditions.checkCanceled(applyOptions);
             RepositoryLocation repositoryLocation = iterator.advance();
            // Null entries are skipped, and the loop moves on to the next one.
            if(repositoryLocation != null)
            {
                 SvnProperty svnProperty = PropertyReader.readProperty(repositoryLocation, "svn:needs-lock", SVNRevision.WORKING, (CancelToken)repository);
                // Only the presence of the property counts here, unlike LockInfoQuery, which also
                // requires non-null bytes.
                if(svnProperty != null)
                {
                    return Boolean.valueOf(true);
                } else
                {
                    return Boolean.valueOf(false);
                }
            }
        } while(true);
        return null;
    }

}
