/*
 * Compare action for a log view selection. isApplicable decides when it is enabled, and execute,
 * following the same branches, schedules a revision checkout, one pairwise diff or a multi-file
 * compare through the RequestHandler, depending on how many entries are selected and whether the
 * log context's change sink is enabled. Each diff has two FixedUrlRevision ends, taken from two
 * selected entries or from one entry and the copy source or earlier revision it derives from. For
 * two entries with the sink enabled, a dialog answered through CompareDialogCallback picks the
 * mode.
 */
package talvatra;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FileCompareAction extends AbstractAction {
	private final DialogHost context;
	private final RequestHandler sink;
	private final RepositoryUrlFormatter repoProvider;
	private final ActionSessionContext mergeOptions;
	private final DialogFactory settings;

	public static AbstractAction create(LogSelectionSource logView, RepositoryUrlFormatter labelProvider, ActionSessionContext mergeController, DialogFactory settings, RequestHandler taskSink,
			DialogHost dialog) {
		if (logView == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		FileCompareAction action = new FileCompareAction(logView, labelProvider, mergeController, settings, taskSink, dialog);
		if (action == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return action;
	}

	/**
	 * Returns the copy source of the entry's URL at its copy revision, as resolved from the
	 * entry's revision properties, or null when the URL has no copy source.
	 */
	public static FixedUrlRevision resolveTarget(AnchorProvider entry) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		MergeInfoReader reader = new MergeInfoReader(entry.getRevisionInfo());
		RepositoryUrl copyUrl = reader.resolveCopyUrl(entry.getAnchorUrl());
		if (copyUrl == null) {
			return null;
		}
		return new FixedUrlRevision(copyUrl, reader.resolveCopyRevision(entry.getAnchorUrl()));
	}

	private FileCompareAction(LogSelectionSource logView, RepositoryUrlFormatter labelProvider, ActionSessionContext mergeController, DialogFactory settings, RequestHandler taskSink,
			DialogHost dialog) {
		super(logView);
		if (logView == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (taskSink == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		this.repoProvider = labelProvider;
		this.mergeOptions = mergeController;
		this.settings = settings;
		this.sink = taskSink;
		this.context = dialog;
		logView.addAction(this);
	}

	/**
	 * In a change-sink view, one entry from getEntries(false) with a non-empty getEntries(false,
	 * true, false) enables the checkout path. Otherwise the size of getEntries(true, true, false)
	 * decides: 0 disables and 1 enables; above 2 the sink must be enabled; from 2 up,
	 * getEntries(false, true, false) must be empty. Three entries with the sink disabled give
	 * false.
	 */
	protected boolean isApplicable(LogSelectionSource selectionSource) {
		if (selectionSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (selectionSource.isBusy()) {
			return false;
		}
		if (selectionSource.getLogContext().getChangeSink().isEnabled()) {
			List<AnchorProvider> changes = selectionSource.getEntries(false);
			boolean hasModifiers = selectionSource.getEntries(false, true, false).size() > 0;
			if (changes.size() == 1 && hasModifiers) {
				return true;
			}
		}
		int changeCount = selectionSource.getEntries(true, true, false).size();
		if (changeCount < 2) {
			return changeCount == 1;
		}
		LogContext context = selectionSource.getLogContext();
		if (changeCount > 2 && !context.getChangeSink().isEnabled()) {
			return false;
		}
		return selectionSource.getEntries(false, true, false).size() == 0;
	}

	protected boolean canExecute(LogSelectionSource selectionSource) {
		if (selectionSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return isApplicable(selectionSource);
	}

	protected void execute(LogSelectionSource selectionSource) {
		if (selectionSource == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		LogContext logContext = selectionSource.getLogContext();
		boolean isChangesView = logContext.getChangeSink().isEnabled();
		if (isChangesView) {
			List<AnchorProvider> selected = selectionSource.getEntries(false);
			boolean hasModifiers = selectionSource.getEntries(false, true, false).size() > 0;
			if (selected.size() == 1 && hasModifiers) {
				AnchorProvider entry = selected.get(0);
				RepositoryUrl sourceUrl = entry.getAnchorUrl();
				DialogBuilderFactory dialogHost = logContext.getTarget();
				// The single entry's URL is checked out at the entry's own revision rather than as
				// a range, and the task is handed to the sink instead of running here.
				SvnTask task = RevisionCheckoutTask.create(new FixedUrlRevision(sourceUrl, entry.getRevisionInfo().getRevision()), false, selectionSource.getProvider(), mergeOptions, context, repoProvider,
						dialogHost, logContext.getTransport());
				sink.handle(task);
				return;
			}
		}
		List<AnchorProvider> entries = selectionSource.getEntries(true, true, false);
		// Three or more entries always take the multi-compare path, which checks with
		// Diagnostics.check that the change sink is enabled; isApplicable allows more than two
		// entries only when it is.
		if (entries.size() >= 3) {
			compareMultiple(entries, selectionSource);
			return;
		}
		if (entries.size() == 1) {
			runComparison(selectionSource, logContext, toRevisionRange(entries.get(0)));
			return;
		}
		Diagnostics.check(entries.size() == 2);
		// Without a change sink, two entries are always compared with each other, with no dialog.
		if (!isChangesView) {
			compareRevisionPair(entries, selectionSource, logContext);
			return;
		}
		String question = LogActionTexts.getShowChangesTitle();

		String explanation = "You have selected two files, you may compare them against each other or against their respective previous versions.";

		String yesChoice = "Each Other";
		String noChoice = "Previous Versions";
		boolean showNo = true;
		boolean disableCheckBox = false;
		TwoChoiceDialog dlg = TwoChoiceDialog.create(question, "Do you want to compare selected files against each other?", explanation, yesChoice, noChoice, showNo, disableCheckBox,
				context);

		// The answer is routed through CompareDialogCallback, which holds the entries, selection
		// and context until it arrives.
		dlg.open(new CompareDialogCallback(this, entries, selectionSource, logContext));
	}

	/**
	 * Orders the first two entries by revision, older first; on equal revisions the list order is
	 * kept. For revisions 42 and 17, entry 1 at 17 becomes the old side and entry 0 at 42 the new
	 * side, each at its anchor URL.
	 */
	void compareRevisionPair(List<AnchorProvider> entries, LogSelectionSource logView, LogContext logContext) {
		AnchorProvider old;
		AnchorProvider recent;
		if (entries.get(0).getRevisionInfo().getRevision() <= entries.get(1).getRevisionInfo().getRevision()) {
			old = entries.get(0);
			recent = entries.get(1);
		} else {
			old = entries.get(1);
			recent = entries.get(0);
		}
		FixedUrlRevision oldSelection = new FixedUrlRevision(old.getAnchorUrl(), old.getRevisionInfo().getRevision());
		FixedUrlRevision newer = new FixedUrlRevision(recent.getAnchorUrl(), recent.getRevisionInfo().getRevision());
		RevisionPair pair = new RevisionPair(oldSelection, newer);
		runComparison(logView, logContext, pair);
	}

	private void runComparison(LogSelectionSource logView, LogContext logContext, RevisionPair pair) {
		if (pair == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		PairDiffTask.schedule(pair, sink, logView.getProvider(), context, settings, logContext.getRootPath(), logContext.getTarget(), logContext.getRepository().getTaskExecutor(),
				logContext.getTransport());
	}

	/**
	 * Builds one range per distinct anchor URL, skipping later entries whose URL was already seen,
	 * and folds the distinct URLs into their common ancestor for the multi-compare task. If only
	 * one range remains, for example two entries on the same URL, a single pairwise diff runs
	 * instead.
	 */
	final void compareMultiple(List<AnchorProvider> entries, LogSelectionSource logView) {
		if (logView == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		LogContext logContext = logView.getLogContext();
		Diagnostics.check(logContext.getChangeSink().isEnabled());

		RepositoryUrl commonAncestor = null;
		Set<RevisionPair> pairs = new HashSet<RevisionPair>();
		Set<RepositoryUrl> processed = new HashSet<RepositoryUrl>();
		for (AnchorProvider entry : entries) {
			RepositoryUrl url = entry.getAnchorUrl();
			if (!processed.add(url)) {
				continue;
			}
			if (commonAncestor == null) {
				commonAncestor = url;
			} else {
				commonAncestor = RepositoryUrl.commonAncestor(commonAncestor, url);
				Diagnostics.checkNotNull(commonAncestor);
			}
			pairs.add(toRevisionRange(entry));
		}
		if (pairs.size() == 1) {
			runComparison(logView, logContext, pairs.iterator().next());
			return;
		}
		SvnTask multiDiffTask = MultiCompareOperation.create(commonAncestor, pairs, logView.getProvider(), mergeOptions, context, repoProvider, logView.getLogContext().getTarget(), logContext.getTransport());

		sink.handle(multiDiffTask);
	}

	/**
	 * The start is the copy source when resolveTarget finds one, else the same URL one revision
	 * earlier; the end is the entry's URL at its revision. For revision 120 with no copy source
	 * the range runs from url@119 to url@120.
	 */
	private static RevisionPair toRevisionRange(AnchorProvider entry) {
		FixedUrlRevision source = resolveTarget(entry);
		FixedUrlRevision begin = source != null ? new FixedUrlRevision(source.getUrl(), source.getRevision()) : new FixedUrlRevision(
				entry.getAnchorUrl(), entry.getRevisionInfo().getRevision() - 1);
		FixedUrlRevision end = new FixedUrlRevision(entry.getAnchorUrl(), entry.getRevisionInfo().getRevision());
		return new RevisionPair(begin, end);
	}

	@Override
	protected boolean canExecute(Object object) {
		return canExecute((LogSelectionSource)object);
	}

	@Override
	protected void execute(Object object) {
		execute((LogSelectionSource)object);
	}

	@Override
	protected boolean isApplicable(Object object) {
		return isApplicable((LogSelectionSource)object);
	}
}
