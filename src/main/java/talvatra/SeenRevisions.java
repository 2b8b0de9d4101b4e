/*
 * Remembers one revision number per repository URL so callers can ask whether a revision was
 * already seen. addRevisions sorts each location's revisions and stores the first one's number,
 * and hasSeen answers true when that number is at least the asked revision. The two visit methods
 * save and restore the map as URL strings to longs under the key "map". refresh logs each stored
 * URL missing from the given locations.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SeenRevisions implements Visitor {

private static final Logger3 log = LoggerFactory3.getLogger("talvatra.transactionframe.seen-revisions");
    /**
     * Raw map from RepositoryUrl to Long, read and written under this object's lock by refresh,
     * addRevisions and hasSeen.
     */
    private final Map lastRevisions = new HashMap();

public synchronized void refresh(Set allLocations)
    {

        log.info("Starting refresh");

        // Collects the URL of each given location so stored keys can be tested against them.
        Set locations = new HashSet();
        for (Iterator iter = allLocations.iterator(); iter.hasNext();)
        {
            RevisionRef location = (RevisionRef)iter.next();
            locations.add(location.getRevision());
        }

        List oldLocations = new ArrayList(this.lastRevisions.keySet());
        for (Iterator iter = oldLocations.iterator(); iter.hasNext();)
        {
            RepositoryUrl oldLocation = (RepositoryUrl)iter.next();
            if (!locations.contains(oldLocation))
            {
        log.info("Skipping obsolete location '" + oldLocation + "'.");
            }
        }
    }

    public synchronized void addRevisions(Map revisions)
    {

        for (Iterator iter = revisions.keySet().iterator(); iter.hasNext();)
        {
RevisionRef location = (RevisionRef)iter.next();
            RepositoryUrl locationUrl = location.getRevision();

            // Copies the collection so sorting does not reorder the caller's list.
            List locationRevisions = new ArrayList((Collection)revisions.get(location));
            log.info("Adding " + locationRevisions.size() + " revisions for '" + locationUrl + "'.");
            // An empty list leaves any earlier stored revision for this URL unchanged.
            if (locationRevisions.isEmpty())
            {
                continue;
            }

            // Whichever revision this comparator puts first is the one remembered for the URL.
            Collections.sort(locationRevisions, new RevisionPropertiesComparator(true));

        RevisionProperties lastRevision = (RevisionProperties) locationRevisions.get(0);
            // Replaces any earlier value, even a higher one: stored 120, then a batch whose first
            // sorted revision is 100, leaves 100.
            this.lastRevisions.put(locationUrl, new Long(lastRevision.getRevision()));
        }
    }

public synchronized boolean hasSeen(RepositoryUrl url, long revision)
    {

Long lastOld = (Long) this.lastRevisions.get(url);
        // Example: stored 120 gives true for 120 or 100 and false for 121; a URL with no stored
        // value always gives false.
        if (lastOld != null && lastOld.longValue() >= revision)
            /*
 * Last known revision is as high as current revision.
             */
        {
            return true;
        }

        return false;
    }

    public void visit(@NotNull WritableSettings backupState)
    {
        // Keys become strings because the settings map is written with string keys.
        Map stringRevisions = new HashMap();

        Set urls = this.lastRevisions.keySet();
        for (Iterator iter = urls.iterator(); iter.hasNext();)
        {
            RepositoryUrl repositoryUrl = (RepositoryUrl)iter.next();
            stringRevisions.put(SvnValueConverters.urlToString(repositoryUrl), this.lastRevisions.get(repositoryUrl));
        }

        SettingsHelper.setLongMap(backupState, "map", stringRevisions);
    }

    public void visit(@NotNull ReadableSettings backupState) throws SettingsException
    {
Map stringRevisions = new HashMap();

        // Fills the local map from settings, then parses each key back into a URL.
        SettingsHelper.getLongMap(backupState, "map", stringRevisions);

        for (Iterator iter = stringRevisions.keySet().iterator(); iter.hasNext();)
        {
String urlString = (String)iter.next();

            RepositoryUrl url = SvnValueConverters.parseUrl(urlString);
            Long revision = (Long)stringRevisions.get(urlString);

            // Restored entries are added to what is already stored; a URL present in both keeps
            // the restored value.
            this.lastRevisions.put(url, revision);
        }
    }
}
