package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.Captions;

final class LogViewPanel extends LogPanelBase {
	private static final SharedSettings COLUMN_CONFIG = new SharedSettings();
	private final boolean mergeMode;
	private final LogOptionsActions actionIds;

	public LogViewPanel(final boolean merge, final LogEntryProvider provider, final LogContext context, final LogPanelController source, final LogDialog holder, final LogQuery cache, final LogRevisionLoader revisionLoader, final AbstractWindow contributor, final RequestHandler handler, final DialogHost host) {
		// Pulls key bindings, menus and layout from the context before delegating.
		this(merge, provider, context, source, holder, cache, revisionLoader, contributor, handler, host, context.getHost().getRepositoryInfo().getKeyBindings(), context.getHost().getMenuActions().getLogOptions(), context.getSession().getLayout());
	}

	private LogViewPanel(final boolean merge, final LogEntryProvider range, final LogContext context, final LogPanelController loader, final LogDialog dialog, final LogQuery cache, final LogRevisionLoader revisionLoader, final AbstractWindow provider, final RequestHandler layout, final DialogHost localMenuSource, final KeyBindingStore assignedShortcuts, final LogOptionsActions globalMenuSet, final Captions handler) {
		super(globalMenuSet.getActions(), LogViewPanel.COLUMN_CONFIG, assignedShortcuts, range, context, revisionLoader, context.getContext(), dialog, merge, provider, layout, localMenuSource);

		this.actionIds = globalMenuSet;
		this.mergeMode = merge;

		this.addAction(ToolBarBuilder.TOOLBAR_ID, ToolBarBuilder.create(this.getRegistry(), globalMenuSet.getMenuSet(), globalMenuSet.getActions(), LogViewPanel.COLUMN_CONFIG, handler::getCaption, localMenuSource));

		// Export and the other actions below are always added; property loading only in merge
		// mode.
		this.addAction(LogOptionsActions.exportToFile, ExportCommand.create(range, dialog, layout, localMenuSource));

		if (merge) {
			this.addAction(LogOptionsActions.loadProperties, PropertyFetchAction.create(range, dialog.getSelection(), loader, layout, localMenuSource));
		}

		this.addAction(LogOptionsActions.loadMergedRevisions, new RevisionRangeTask(range, context.getSession(), loader.getFilter(), cache, dialog.getRunnableManager(), localMenuSource));
		this.addAction(LogActions.logKey, MergeDetector.create(false, range, layout, localMenuSource));
		this.addAction(LogActions.revisionGraphKey, RevisionGraphAction.create(true, range, layout, localMenuSource));
		this.addAction(LogOptionsActions.showOnlyActuallyChanged, ShowOnlyChangedAction.create(range, loader.getFilter(), context.getHost().getReportSettings()));
		this.addAction(LogOptionsActions.stopOnCopy, new StopOnCopyToggle(dialog, range));

		// Clears the selection before the refresh listener is added, so that clearing does not
		// trigger a refresh.
		loader.clearSelection();
		loader.addSelectionListener(new LogSelectionRefresher(this, range));
	}

	public void setMenuContributor(final AbstractWindow contributor) {
		this.actionIds.install(this.getRegistry(), contributor);
	}

	/**
	 * Merge mode adds compare, open, save, annotate entries; both modes end with merge and
	 * rollback after a separator.
	 */
	public Menu createContextMenu(final Shell shell) {
		final MenuBuilder result = new MenuBuilder("Log");

		if (this.mergeMode) {
			result.addAction(LogActions.showChangesKey);
			result.addAction(LogActions.compareWorkspaceKey);
			result.addAction(LogActions.openKey);
			result.addAction(LogActions.saveFileAsKey);
			result.addAction(LogActions.revisionGraphKey);
			result.addAction(LogActions.annotateKey);
			result.addSeparator();
			result.addAction(LogActions.copyRevisionMessageKey);
			result.addAction(LogActions.setCommitMessageKey);
			result.addSeparator();
			result.addAction(LogActions.mergeKey);
			result.addAction(LogActions.rollbackKey);
		} else {
			result.addAction(LogActions.showChangesKey);
			result.addAction(LogActions.revisionGraphKey);
			result.addSeparator();
			result.addAction(LogActions.copyRevisionMessageKey);
			result.addAction(LogActions.setCommitMessageKey);
			result.addSeparator();
			result.addAction(LogActions.mergeKey);
			result.addAction(LogActions.rollbackKey);
		}

		return result.build(shell, this.getRegistry(), false);
	}
}
