/*
 * Callback that handles a map of change sets for one repository.
 */
package talvatra;

import java.util.Map;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public interface ChangeProcessor {
    void process(Map changeSets, Repository repository, ISVNEventHandler providerContext);
}
