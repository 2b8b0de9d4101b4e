/*
 * Combines SVNKit's extended authentication manager and its tunnel provider into one interface.
 */
package talvatra;

import org.tmatesoft.svn.core.auth.ISVNAuthenticationManagerExt;
import org.tmatesoft.svn.core.io.ISVNTunnelProvider;

public interface AuthCache extends ISVNAuthenticationManagerExt, ISVNTunnelProvider {
}
