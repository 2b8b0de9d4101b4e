/*
 * Callback that receives the result of the graph dialog opened by RevisionGraphLauncher and turns
 * it into a RevisionGraphBuildTask, which it submits to the launcher's request handler. The
 * launcher supplies the log context; the values captured at launch fill in the rest of the task.
 */
package talvatra;

class GraphBuiltHandler implements ObjectSink {
	final boolean reverse;
	final LogAnchors node;
	final ByteCounter tree;
	final FixedUrlRevision rootRevision;
	final RepositoryUrl head;
	final DialogHost context;
	final RevisionGraphLauncher launcher;

	GraphBuiltHandler(RevisionGraphLauncher launcher, boolean reverse, LogAnchors node, ByteCounter tree, FixedUrlRevision rootRevision, RepositoryUrl head, DialogHost context) {
		this.launcher = launcher;
		this.reverse = reverse;
		this.node = node;
		this.tree = tree;
		this.rootRevision = rootRevision;
		this.head = head;
		this.context = context;
	}

	@Override
	public void accept(Object o) {
		onBuilt((Pair) o);
	}

	public void onBuilt(Pair pair) {
		if (pair == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The pair must hold a RepositoryUrl first and a Boolean second; other types fail the
		// casts, and a null second value fails on unboxing.
		RepositoryUrl url = (RepositoryUrl) pair.getFirst();
		boolean booleanValue = ((Boolean) pair.getSecond()).booleanValue();
		// No repository location is passed, so the factory later creates its RevisionTarget from a
		// null location.
		GraphPanelFactory factory = new GraphPanelFactory(reverse, launcher.nodes.getHost().getViewModel(), null);
		RepositoryUrl startUrl = node.getStart();
		// Progress runs in a session built from the merger's session and the counter captured at
		// launch.
		Session progress = Session.create(launcher.nodes.getMerger().getSession(), tree);
		UrlRevision rev = UrlRevision.ofRevision(rootRevision.getUrl(), rootRevision.getRevision());
		RevisionGraphBuildTask request = new RevisionGraphBuildTask(rev, url, head, startUrl, booleanValue, factory, launcher.nodes, progress, context);
		launcher.host.submit(request);
	}
}
