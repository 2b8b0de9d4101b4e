/*
 * Runs as an SvnTask that walks merge locations, fetches merge info for each through a cache, and
 * reports progress to a MergeListener. doRun resolves the repository root, opens one session for
 * merge-info queries, and for each location reads merge info at its start and, if set, its end,
 * plus the natural history at the start, which opens its own session. Fetched values go into the
 * two caches held by caches, and the listener receives both caches together with the growing
 * sorted list of processed locations.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeInfo;
import org.tmatesoft.svn.core.SVNMergeInfoInheritance;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.internal.wc.SVNMergeDriver;
import org.tmatesoft.svn.core.io.SVNRepository;

public class MergeInfoOperation extends SvnTask {
    private final MergeListener listener;

   private final boolean includeReverseMerges;

   private final RepositoryUrl repoLocation;

   private final List ranges;

   private final MergeInfoCaches caches;

   public MergeInfoOperation(RepositoryUrl repoLocation, Collection ranges, boolean includeReverseMerges, @NotNull SessionRepositoryProvider provider, MergeListener listener, MergeInfoCaches caches, @NotNull DialogHost dialogHost) {
      super(provider, dialogHost);
      this.repoLocation = repoLocation;
      this.includeReverseMerges = includeReverseMerges;
      this.listener = listener;
      this.caches = caches;
      this.ranges = new ArrayList(ranges);
      // Copies the ranges and orders them by MergeRangeStartComparator reversed, so the loop
      // visits them from the comparator's largest to smallest.
      Collections.sort(this.ranges, MergeRangeStartComparator.INSTANCE);
      Collections.reverse(this.ranges);
   }

   @Override
   protected ResourceConsumer doRun(Repository repo, ProgressLog log, ApplyOptions options) throws SVNException {
      SVNRepository repository;
      RepositoryUrl repoUrl;
      ArrayList ranges = new ArrayList();

      options.setCancelable(true);

       repoUrl = RepoQueries.fetchRepositoryRoot(this.repoLocation, repo);
       repository = repo.openSession(repoUrl, true);

      LocationIterator locIter = new LocationIterator(this.ranges, log);

      while (locIter.hasNext()) {
         MergeOptions startOpts = (MergeOptions) locIter.next();
         PropertyMergeRanges startRanges = queryMergeInfo(startOpts.getStart(), repoUrl, repository, log);
         // A null result means the start location was marked removed or does not exist, so the
         // location is skipped and not reported, though cancellation is still checked.
         if (startRanges != null) {
            PropertyMergeRanges endRanges;
            PathRevision endOpts = startOpts.getEnd();
            if (endOpts != null) {
               // The end location must yield merge info; a null here fails the check.
               endRanges = Diagnostics.checkNotNull(queryMergeInfo(endOpts, repoUrl, repository, log));
            } else {
               endRanges = PropertyMergeRanges.createEmpty();
            }
            // The result is not used here; the call fills the history cache that the listener
            // receives.
            queryNaturalHistory(startOpts.getStart(), repoUrl, repo, log);

              // With reverse merges requested, takes what removeMergeInfo yields for end and start
              // merge info, picks the path whose ranges reach the latest revision, and queries
              // that path at its highest end revision so its merge info lands in the cache.
              if (includeReverseMerges && endOpts != null) {
                 PropertyMergeRanges reversedRanges = PropertyMergeRanges.removeMergeInfo(endRanges, startRanges);
                  String path = null;
                  if (reversedRanges.size() > 0) {
                      path = (String)Collections.max(new HashSet(reversedRanges.getPaths()), new LatestRevisionComparator(reversedRanges));
                  }
                  if (path != null) {
                     long endRevision = LatestRevisionComparator.maxEndRevision(reversedRanges.getRangeList(path));
                      queryMergeInfo(new PathRevision(RepoPath.fromString(path), endRevision), repoUrl, repository, log);
                  }
            }
              // The check requires insertSorted to return a negative value for each processed
              // location; the listener then gets a read-only view of the list plus the location
              // just handled.
              Diagnostics.check(CollectionUtils.insertSorted(ranges, startOpts, MergeRangeStartComparator.INSTANCE, false) < 0);
              listener.apply(repoUrl, Collections.unmodifiableList(ranges), caches.getFirst(), caches.getSecond(), startOpts);
         }
         Preconditions.checkCanceled(options);
      }
      // The final call passes null as the current location and the list itself rather than a
      // read-only view.
      listener.apply(repoUrl, ranges, caches.getFirst(), caches.getSecond(), null);
      return null;
   }

   /**
    * Reads the location's history from the second cache, or asks the server for location segments
    * from the given revision down to revision 0, converts them to merge info and caches it.
    */
   private PropertyMergeRanges queryNaturalHistory(PathRevision startRevision, RepositoryUrl repoLocation, Repository repo, ProgressLog log) throws SVNException {
      PropertyMergeRanges ranges = this.caches.getSecond().getInfo(startRevision);
      if(ranges != null) {
         return ranges;
      } else {
         RepoPath path = startRevision.getPath();
         long revision = startRevision.getRevision();
         log.info("Querying natural history for " + path + " at revision " + revision);
         SVNRepository repository = repo.openSession(repoLocation.appendPath(path), false);
         Map mergeRanges = SVNMergeDriver.getMergeInfoFromSegments(repository.getLocationSegments("", revision, revision, 0L));
         ranges = PropertyMergeRanges.fromMap(mergeRanges);
         this.caches.getSecond().put(startRevision, ranges);
         repository.closeSession();
         return ranges;
      }
   }

   private PropertyMergeRanges queryMergeInfo(PathRevision startRevision, RepositoryUrl repoLocation, SVNRepository repository, ProgressLog log) throws SVNException {
      if(this.caches.getFirst().isMarkedRemoved(startRevision)) {
         return null;
      } else {
         PropertyMergeRanges ranges = this.caches.getFirst().getInfo(startRevision);
         if(ranges != null) {
            return ranges;
         } else {
            RepoPath path = startRevision.getPath();
            long revision = startRevision.getRevision();
            log.info("Querying repository for mergeinfo of " + path + " at revision " + revision);

            try {
               Map mergeSources = fetchMergeSources(path, repository, revision);
               ranges = PropertyMergeRanges.fromMap(mergeSources);
            } catch (SVNException e) {
               UrlRevision urlRevision = UrlRevision.ofRevision(repoLocation.appendPath(path), revision);
               RemoteNode item = RemoteNode.forUrlRevision(repository, urlRevision);
               // A failed query becomes a cached null only when the node does not exist at that
               // revision; any other failure is rethrown.
               if(item.getKind() == SVNNodeKind.NONE) {
                  this.caches.getFirst().put(startRevision, (PropertyMergeRanges) null);
                  return null;
               }

               throw e;
            }

            this.caches.getFirst().put(startRevision, ranges);
            return ranges;
         }
      }
   }

   private static Map fetchMergeSources(RepoPath path, SVNRepository repository, long revision) throws SVNException {
      // Drops the path string's first character; the answer is looked up under that key and then
      // with a slash in front, giving an empty map when neither matches.
      String svnPath = path.getPathString().substring(1);
      Map<String, SVNMergeInfo> data = repository.getMergeInfo(new String[]{svnPath}, revision, SVNMergeInfoInheritance.INHERITED, false);
      SVNMergeInfo svnInfo = data.get(svnPath);
      if(svnInfo != null) {
         return svnInfo.getMergeSourcesToMergeLists();
      } else {
         svnInfo = data.get("/" + svnPath);
         return svnInfo != null?svnInfo.getMergeSourcesToMergeLists():new HashMap();
      }
   }
}
