package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Defines a filter for arbitrary object lists.
 */
public interface EntryFilter {
    /**
     * Returns the entries to keep; an implementation may return the input list itself.
     */
    List filter(List entries, Repository repository, ISVNEventHandler providerContext);
}
