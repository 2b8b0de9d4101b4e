package talvatra;

import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNOptions;

/**
 * Opens repository sessions for URLs, with the options they run under.
 */
public interface RepositoryFactory {
    SVNRepository createRepository(SVNURL url, boolean mayReuse);

    ISVNOptions getOptions();
}
