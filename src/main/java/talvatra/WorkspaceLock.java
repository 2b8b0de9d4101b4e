package talvatra;

import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.wc.ISVNOptions;

/**
 * Holds a working-copy context opened on first use; releasing it closes the open databases, and a
 * later use opens them again.
 */
public final class WorkspaceLock implements CancelToken {

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static WorkspaceLock instance;

	private final ISVNOptions options;
	private SVNWCContext context;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized WorkspaceLock getInstance() {
		if (instance == null) {
			instance = create();
		}
		return instance;
	}

	public static WorkspaceLock create() {
		return new WorkspaceLock(new DefaultSVNOptions());
	}

	public WorkspaceLock(ISVNOptions options) {
		this.options = options;
	}

	/**
	 * Opens a new context after each release, so callers should not keep the returned context
	 * across a release.
	 */
	public synchronized SVNWCContext getContext() {
		if (context == null) {
			context = new SVNWCContext(options, null);
		}
		return context;
	}

	/**
	 * Safe to call repeatedly; a second call finds no context and does nothing.
	 */
	public synchronized void release() {
		if (context != null) {
			context.close();
			context = null;
		}
	}

	/**
	 * dispose, unlock and flush all only close the context; none of them ends the lock's use.
	 */
	public void dispose() {
		release();
	}

	public void unlock() {
		release();
	}

	public void flush() {
		release();
	}
}
