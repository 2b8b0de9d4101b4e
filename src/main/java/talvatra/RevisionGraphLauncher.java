/*
 * Opens the revision graph dialog for a set of log anchors and hands its result to a
 * GraphBuiltHandler, which builds the graph through the stored request handler.
 */
package talvatra;

import com.miratra.app.gui.SwtThreads;

public final class RevisionGraphLauncher {
	final LogContext nodes;
	final RequestHandler host;

	public RevisionGraphLauncher(LogContext nodes, RequestHandler host) {
		this.nodes = nodes;
		this.host = host;
	}

	public void launch(LogAnchors anchors, boolean reverse, ByteCounter counter, DialogHost host) {
		// Must be called on the SWT thread.
		SwtThreads.assertSwtThread();
		FixedUrlRevision rootRevision = anchors.getRoot();
		RepositoryUrl url = rootRevision.getUrl();
		RepositoryUrl startUrl = anchors.getStart();
		// The start URL becomes the head only when it is an ancestor of the root URL; otherwise
		// the head is null.
		RepositoryUrl startInRoot = startUrl.isAncestorOf(url) ? startUrl : null;
		// The dialog gets the inverted direction flag, while the handler keeps the original one.
		RevisionGraphConflictAction.showRevisionGraph(!reverse, url, nodes, anchors.getEnd(), new GraphBuiltHandler(this, reverse, anchors, counter, rootRevision, startInRoot, host), host);
	}
}
