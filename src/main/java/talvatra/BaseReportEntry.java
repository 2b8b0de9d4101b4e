/*
 * Gives each report entry a repository location, used to check parent-child placement.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ext.SVNReportEntry;

abstract class BaseReportEntry extends SVNReportEntry {
    public abstract RepositoryLocation getLocation();
}
