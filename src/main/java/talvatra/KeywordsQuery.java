/*
 * Reads svn:keywords from each selected path in the working copy and folds the values into one
 * StatusMask that seeds the keyword dialog. run performs the query and wraps the result in a
 * KeywordsCallback. The query returns null instead of a mask when the paths' keyword sets cannot
 * be narrowed together or when too many paths are selected.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.SVNRevision;

final class KeywordsQuery implements Command
{
    final List paths;
    final ViewContext context;

    public KeywordsQuery(List paths, ViewContext context)
    {
        if (paths == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.paths = paths;
        this.context = context;
    }

    public ResourceConsumer run(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions)
    {
        final StatusMask statusMask = queryKeywords(repository, progressLog, applyOptions);
        return new KeywordsCallback(this, statusMask);
    }

    private StatusMask queryKeywords(Repository repository, ProgressLog progressLog, ApplyOptions applyOptions)
    {
        final PropertyCollector propertyCollector = new PropertyCollector();
        // gives up once more than about 100 entries have been queried
        final byte MAX_ENTRY_COUNT = 100;
          byte remaining = MAX_ENTRY_COUNT;

        for(final ProgressIterator iterator = new ProgressIterator(paths, progressLog, "Querying {0}"); iterator.hasNext();)
        {
            // Checked once per path, so a cancel takes effect between property reads.
            Preconditions.checkCanceled(applyOptions);
            final RepositoryLocation path = iterator.advance();

            // The repository is cast to CancelToken for the read; a null property is ignored by
            // the collector.
            final SvnProperty property = PropertyReader.readProperty(path, "svn:keywords", SVNRevision.WORKING, (CancelToken)repository);
            propertyCollector.addProperty(property);

            // A false result from narrowing stops the scan at once and yields null.
            if(!propertyCollector.applyProperty()) {
                return null;
            }
            // Trace: remaining is 100 at the first path and drops by one after each, so it is -1
            // when checked on the 102nd path; up to 101 paths return the collected mask.
            if(remaining < 0)
            {
                return null;
            }
            remaining--;
        }

        return propertyCollector.getResult();
    }
}
