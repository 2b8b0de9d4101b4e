/*
 * Named task that rewrites a status cache on disk from an in-memory status map. After the cache
 * client refreshes, each source path is scanned under cacheDir, the map's statuses covered by that
 * path are added, and the result is flushed for that directory. At the end the cache is cleared
 * and the elapsed time is logged. A false result from refresh or scanFile ends the task at once
 * and skips the clear, and cancellation is checked between steps.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class RefreshStatusCacheTask implements NamedTask
{
	private static final Logger3 LOG = LoggerFactory3.getLogger( "talvatra.refresh.status-cache" );

	private final File cacheDir;
	private final Collection sources;
	private final Map statusMap;
	private final StatusCacheClient cacheManager;

	public RefreshStatusCacheTask( @NotNull File cacheDir, @NotNull Collection sources, @NotNull Map statusMap, @NotNull StatusCacheClient cacheManager )
	{
		this.cacheDir = cacheDir;
		this.sources = sources;
		this.statusMap = statusMap;
		this.cacheManager = cacheManager;
	}

	public String getName()
	{
		return "Refresh-Status-Cache-Update";
	}

	public void execute( @NotNull ApplyOptions applyOptions )
	{
		LOG.debug( "Scheduling cache update for " + sources );
		final long startTime = System.currentTimeMillis();

		Preconditions.checkCancelled( applyOptions );
		if ( !cacheManager.refresh() )
		{
			return;
		}

		// The keys are copied once, so every source is tested against the same snapshot of the
		// map.
		final List keys = new ArrayList( statusMap.keySet() );

		for ( final Iterator statusIterator = sources.iterator(); statusIterator.hasNext(); )
		{
			final PathWithDepth changeEntry = ( PathWithDepth ) statusIterator.next();

			final RepoPath cacheInvalidationPath = changeEntry.getPath();
			// Only a RECURSIVE depth makes the scan and the flush recursive; every other depth
			// counts as non-recursive.
			final boolean cacheInvalidationRecursive = changeEntry.getDepth() == Depth.RECURSIVE;

			final File directory = new File( cacheDir, cacheInvalidationPath.getPathString() );

			Preconditions.checkCancelled( applyOptions );
			if ( !cacheManager.scanFile( directory, cacheInvalidationRecursive ) )
			{
				return;
			}

			// only statuses below the changed path go into the cache
			for ( final Iterator repoPathIterator = keys.iterator(); repoPathIterator.hasNext(); )
			{
				final RepoPath relativeRepoPath = ( RepoPath ) repoPathIterator.next();

				// This first test, with true, runs before the map lookup, so keys it rejects are
				// never looked up.
				if ( !PathWithDepth.covers( changeEntry, relativeRepoPath, true ) )
				{
					continue;
				}

				final WorkingCopyStatus status = ( WorkingCopyStatus ) statusMap.get( relativeRepoPath );

				// The second test passes false for directories and true for all other kinds, so a
				// directory must also pass the covers test under the false setting.
				if ( !PathWithDepth.covers( changeEntry, relativeRepoPath, status.getKind() != NodeKind.DIR ) )
				{
					continue;
				}

				Preconditions.checkCancelled( applyOptions );
				cacheManager.addStatus( status );
			}

			Preconditions.checkCancelled( applyOptions );
			cacheManager.flushAndStore( directory, cacheInvalidationRecursive );
		}

		Preconditions.checkCancelled( applyOptions );

		cacheManager.clearCache();

		LOG.info( "Cache update for " + sources + " took " + ( System.currentTimeMillis() - startTime ) + " ms." );
	}
}
