/*
 * Command that gathers the statuses of the selected entries and feeds them to move detection. run
 * builds a location-to-status map and splits it into missing entries and unversioned entries. It
 * runs MoveDetectionFinder over those two sets and passes the resulting set of MoveAlternatives to
 * the consumer.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import com.miratra.svn.status.VersionedEntryStatus;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MoveCandidateCollector implements Command
{
   /**
    * Selected entries, each treated as an AbstractStatus; these can be files or directories.
    */
   private final Set sources;
   private final boolean includeUnversioned;
   private final MoveResultConsumer resultConsumer;
   private final InputOpener textSource;
   /**
    * Passed on to StatusHelper.collectStatus when a directory is expanded.
    */
   private final boolean recursive;

   public MoveCandidateCollector(Set sources,
                                 boolean includeUnversioned,
                                 MoveResultConsumer resultConsumer,
                                 InputOpener textSource,
                                 boolean recursive)
   {
      this.sources = sources;
      this.includeUnversioned = includeUnversioned;
      this.resultConsumer = resultConsumer;
      this.textSource = textSource;
      this.recursive = recursive;
   }

   public ResourceConsumer run(Repository repository,
                               ProgressLog log,
                               ApplyOptions options) throws SVNException
   {
      Preconditions.check(options, true);
      Map map = buildStatusMap(repository, options);
      // Missing entries act as move sources and unversioned entries as move targets.
      Set sourceLocations = ModelUtils.filterByState(map, EntryStatusKind.missing);
      Set targetLocations = ModelUtils.filterByState(map, EntryStatusKind.notVersioned);
      Set moves = new MoveDetectionFinder(repository, this.textSource).find(sourceLocations, targetLocations, log, options);
      // The consumer is called even when nothing was found, and MoveResultHandler then leads to a
      // warning dialog.
      this.resultConsumer.accept(moves);
      // No follow-up consumer is returned.
      return null;
   }

   private Map buildStatusMap(Repository repository, ApplyOptions options) throws SVNException
   {
      // Keys are RepositoryLocation values. A location reached twice, such as a file selected
      // together with its directory, keeps the status that was put last.
      Map map = new HashMap();
      for (AbstractStatus entry : (Set<AbstractStatus>) this.sources)
      {
         // File entries contribute only their own status; directory entries are expanded only
         // when unversioned ones are included.
         if (!entry.isDirectory())
         {
            FileEntryStatus changeEntry = (FileEntryStatus) entry;
            map.put(entry.getNode(), changeEntry.getStatus());
         }
         else if (this.includeUnversioned)
         {
            // With includeUnversioned false, directory sources add nothing to the map.
            Map childStatuses = StatusHelper.collectStatus(entry.getNode(), Depth.INFINITY, this.recursive, repository, options);
            for (RepositoryLocation location : (Set<RepositoryLocation>) childStatuses.keySet())
            {
               // Child statuses are converted to the same EntryStatusKind values that file entries
               // carry, so filterByState can test both kinds alike.
               map.put(location, EntryStatusKind.fromEntry((VersionedEntryStatus) childStatuses.get(location)));
            }
         }
      }
      return map;
   }
}
