/*
 * Entry filter that returns the given list itself, neither changed nor copied; CommitSessionImpl
 * returns a new one from each getFilter call.
 */
package talvatra;

import java.util.List;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

class PassThroughFilter implements EntryFilter {
    final CommitSessionImpl session;

    PassThroughFilter(CommitSessionImpl commitSessionImpl) {
        super();
        session = commitSessionImpl;
    }

    public List filter(List entries, Repository repository, ISVNEventHandler providerContext) {
        return entries;
    }
}
