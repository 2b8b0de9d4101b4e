/*
 * Fans SVNKit events and cancellation checks out to several handlers, calling them one by one in
 * array order.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;

public final class CompositeEventHandler
		implements ISVNEventHandler
{
	private final ISVNEventHandler[] handlers;

	public CompositeEventHandler(List handlers) {
		// Every list element must be an ISVNEventHandler, or toArray fails with
		// ArrayStoreException; an empty list gives a handler that does nothing.
		this((ISVNEventHandler[]) handlers.toArray(new ISVNEventHandler[handlers.size()]));
	}

	public CompositeEventHandler(@NotNull ISVNEventHandler... handlers) {
		// The array is kept as given, so later changes to it reach this handler.
		this.handlers = handlers;
	}

	public void handleEvent(SVNEvent event, double progress) throws SVNException {
		for (final ISVNEventHandler handler : this.handlers) {
			// An exception from one handler ends the loop, so the handlers after it never see that
			// event.
			handler.handleEvent(event, progress);
		}
	}

	public void checkCancelled() throws SVNCancelException {
		for (final ISVNEventHandler handler : this.handlers) {
			handler.checkCancelled();
		}
	}
}
