package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Command that reads the needs-lock state and hands it to a callback that changes the property on
 * all paths.
 */
final class NeedsLockQuery
    implements Command
{
    final List paths;
    final ViewContext context;

    public NeedsLockQuery(List list, ViewContext viewcontext)
    {
        if (list == null)
        {

            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (viewcontext == null)
        {

            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        paths = list;
        context = viewcontext;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progresslog, ApplyOptions applyoptions)
    {
         Boolean flag = fetchNeedsLock(repository, progresslog, applyoptions);
        return new NeedsLockCallback(this, flag);
    }

    /**
     * Only the first non-null location decides the result, so the remaining paths are never read.
     */
    private Boolean fetchNeedsLock(Repository repository, ProgressLog progresslog, ApplyOptions applyoptions)
    {
        ProgressIterator iterator = new ProgressIterator(paths, progresslog, "Querying {0}");
        do
        {
            // Returns null when there are no paths or every location is null.
            if(!iterator.hasNext())
                break;
            Preconditions.checkCanceled(applyoptions);
             RepositoryLocation repositorylocation = iterator.advance();
            if(repositorylocation != null)
            {
                 SvnProperty svnproperty = PropertyReader.readProperty(repositorylocation, "svn:needs-lock", SVNRevision.WORKING, (CancelToken)repository);
                // Any value of the property at all counts as needs-lock.
                if(svnproperty != null)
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
