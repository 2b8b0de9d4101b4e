package talvatra;

import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;

/**
 * Gives the working-copy context that status reads and property lookups run in.
 */
public interface CancelToken {

	SVNWCContext getContext();

	/**
	 * Both defaults return getContext, so implementations need only that one.
	 */
	default SVNWCContext getWcContext() {
		return getContext();
	}

	default SVNWCContext getWcAccess() {
		return getContext();
	}
}
