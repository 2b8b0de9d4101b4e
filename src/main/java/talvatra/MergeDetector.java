/*
 * Builds a revision log task for exactly one anchor in a log selection and hands it to the request
 * handler. The create factory returns null when the log context's change sink is disabled.
 * Otherwise the constructor registers the action with the selection, which asks matchesCandidate
 * whether the action applies. reportMerge then combines the anchor, its revision, and a source and
 * a target URL resolved through the tag/branch layout into a RevisionLogTask.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Enabled for exactly one selected anchor; hands a revision log task for it to the consumer.
 */
public final class MergeDetector extends AbstractAction<LogSelectionSource> {
	private final DialogHost context;
	private final boolean strict;
	private final RequestHandler consumer;

	public static MergeDetector create(boolean strict, @NotNull LogSelectionSource selection, RequestHandler consumer, DialogHost context) {
		if (!selection.getLogContext().getChangeSink().isEnabled()) {
			return null;
		}

		return new MergeDetector(strict, selection, consumer, context);
	}

	private MergeDetector(boolean strict, @NotNull LogSelectionSource selection, RequestHandler consumer, DialogHost context) {
		super(selection);

		this.strict = strict;
		this.consumer = consumer;
		this.context = context;

		selection.addAction(this);
	}

	protected boolean isApplicable(@NotNull LogSelectionSource selection) {
		if (selection.isBusy()) {
			return false;
		}
		// In non-strict mode, any entry returned by the one-argument query disables the action;
		// after that, the three-argument query must return exactly one entry.
		if (!strict && selection.getEntries(false).size() > 0) {
			return false;
		}
		return selection.getEntries(true, true, false).size() == 1;
	}

	@Override
	protected boolean matchesCandidate(@NotNull LogSelectionSource selection) {
		return isApplicable(selection);
	}

	@Override
	protected void reportMerge(@NotNull LogSelectionSource selection) {
		final LogContext logContext = selection.getLogContext();
		final List list = selection.getEntries(true, false, false);
		final List list1 = selection.getEntries(false, true, false);

		// The anchor may come from either query. The check on the merged list expects it in
		// exactly one of them, and isParent records which one.
		final List combined = new ArrayList();
		combined.addAll(list);
		combined.addAll(list1);

		Diagnostics.check(combined.size() == 1);
		final AnchorProvider anchor = (AnchorProvider) combined.get(0);
		final boolean isParent = list.size() > 0;

		// When there is no revision info, the factory gets a null location.
		final ResolvedLocation location = selection.getRevisionInfo(anchor);
		final TaskFactory taskFactory = new TaskFactory(isParent, location != null ? location.getLocation() : null);

		final RepositoryUrl url = anchor.getAnchorUrl();
		final LogAnchors anchors = selection.getRepositoryInfo(anchor);
		final RepositoryUrl sourceUrl = resolveSourcePath(url, anchors, logContext.getRootNode().findLayout(url, true));
		// The anchors' end becomes the target only when it contains the resolved source; otherwise
		// source and target are the same URL.
		final RepositoryUrl targetUrl = anchors.getEnd().isAncestorOf(sourceUrl) ? anchors.getEnd() : sourceUrl;

		final RevisionLogTask task = new RevisionLogTask(
				UrlRevision.ofNullable(url, new Long(LogNode.getRevision(anchor))),
				sourceUrl, targetUrl,
				true, logContext, taskFactory, selection.getProvider(),
				context
		);
		consumer.handle(task);
	}

	/**
	 * Falls back to the anchors' anchor URL at each step that yields nothing: no layout, no
	 * matcher, an unclassified URL, or a null resolution.
	 */
	private RepositoryUrl resolveSourcePath(RepositoryUrl url, LogAnchors anchors, TagBranchLayout layout) {
		final LayoutPaths paths = layout != null ? layout.getMatcher() : null;
		if (paths == null) {
			return anchors.getAnchor();
		}

		final LayoutLocation layoutLocation = paths.classify(url);
		if (layoutLocation == null) {
			return anchors.getAnchor();
		}

		final RepositoryUrl resolved = paths.resolve(LayoutPaths.toEntry(layoutLocation), anchors.getAnchor());
		return resolved != null ? resolved : anchors.getAnchor();
	}
}
