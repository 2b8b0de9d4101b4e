/*
 * Contract for an SVN operation that runs against a Repository and reports through a ProgressLog.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public interface Command {

	Logger3 LOG = LoggerFactory3.getLogger("talvatra.command");

    ResourceConsumer run(Repository operation, ProgressLog log, ApplyOptions options) throws SVNException;

}
