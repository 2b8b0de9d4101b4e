/*
 * Change processor that ignores its input and never uses the session it keeps; CommitSessionImpl
 * returns a new one from each getProcessor call.
 */
package talvatra;

import java.util.Map;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

class NoopChangeProcessor implements ChangeProcessor {
    final CommitSessionImpl session;

    NoopChangeProcessor(CommitSessionImpl commitSessionImpl) {
        super();
        session = commitSessionImpl;
    }

    public void process(Map changeSets, Repository repository, ISVNEventHandler providerContext) {
    }
}
