package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

/**
 * Passes progress to every sink in order; a cancellation thrown by one sink skips the sinks after
 * it.
 */
public final class CompositeEventSink implements ProgressListener2 {
	private final ProgressListener2[] sinks;

	public CompositeEventSink(List sinks) {
		this((ProgressListener2[]) sinks.toArray(new ProgressListener2[sinks.size()]));
	}

	public CompositeEventSink(@NotNull ProgressListener2... sinks) {
		this.sinks = sinks;
	}

	public void onProgress(SVNEvent event, double progress) {
		for (final ProgressListener2 handler : this.sinks) {
			handler.onProgress(event, progress);
		}
	}

	public void onComplete() throws SVNCancelException {
		for (final ProgressListener2 handler : this.sinks) {
			handler.onComplete();
		}
	}
}
