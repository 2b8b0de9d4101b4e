/*
 * Fans progress notifications and completion checks out to several listeners, in array order.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

public final class CompositeEventSink implements SvnEventProgressListener {
	private final SvnEventProgressListener[] sinks;

	public CompositeEventSink(List sinks) {
		// Every list element must be an SvnEventProgressListener, or toArray fails with
		// ArrayStoreException.
		this((SvnEventProgressListener[]) sinks.toArray(new SvnEventProgressListener[sinks.size()]));
	}

	public CompositeEventSink(@NotNull SvnEventProgressListener... sinks) {
		this.sinks = sinks;
	}

	public void onProgress(SVNEvent event, double progress) {
		for (final SvnEventProgressListener handler : this.sinks) {
			handler.onProgress(event, progress);
		}
	}

	public void onComplete() throws SVNCancelException {
		for (final SvnEventProgressListener handler : this.sinks) {
			// A cancellation thrown by one listener stops the loop, so later listeners are not
			// checked.
			handler.onComplete();
		}
	}
}
