package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.ViewLayout;

final class LogViewPanel extends LogPanelBase {
	private static final ColumnConfig COLUMN_CONFIG = new ColumnConfig();
	private final boolean mergeMode;
	private final LogOptionsActions actionIds;

	public LogViewPanel(final boolean merge, final LogEntryProvider provider, final LogContext context, final LogPanelController source, final LogDialog holder, final RevisionCache cache, final LogRevisionLoader revisionLoader, final AbstractWindow contributor, final RequestHandler handler, final DialogHost host) {
		// Pulls key bindings, menus and layout from the context before delegating.
		this(merge, provider, context, source, holder, cache, revisionLoader, contributor, handler, host, context.getHost().getRepositoryInfo().getKeyBindings(), context.getHost().getLayoutSource().getMenus(), context.getSession().getLayout());
	}

	private LogViewPanel(final boolean merge, final LogEntryProvider range, final LogContext context, final LogPanelController loader, final LogDialog dialog, final RevisionCache cache, final LogRevisionLoader revisionLoader, final AbstractWindow provider, final RequestHandler layout, final DialogHost localMenuSource, final KeyBindingStore assignedShortcuts, final LogOptionsActions globalMenuSet, final ViewLayout handler) {
		super(globalMenuSet.getActions(), LogViewPanel.COLUMN_CONFIG, assignedShortcuts, range, context, revisionLoader, context.getContext(), dialog, merge, provider, layout, localMenuSource);

		this.actionIds = globalMenuSet;
		this.mergeMode = merge;

		this.addToolBar(ToolBarBuilder.TOOLBAR_ID, ToolBarBuilder.build(this.getMenuModel(), globalMenuSet.getMenuSet(), globalMenuSet.getActions(), LogViewPanel.COLUMN_CONFIG, handler, localMenuSource));

		// Export and the other actions below are always added; property loading only in merge
		// mode.
		this.addAction(LogOptionsActions.exportToFile, ExportToFileAction.create(range, dialog, layout, localMenuSource));

		if (merge) {
			this.addAction(LogOptionsActions.loadProperties, PropertyFetchAction.create(range, dialog.getSelection(), loader, layout, localMenuSource));
		}

		this.addAction(LogOptionsActions.loadMergedRevisions, new RevisionRangeTask(range, context.getSession(), loader.getFilter(), cache, dialog.getRevisionsModel(), localMenuSource));
		this.addAction(LogMenuSet.logKey, WindowAction.create(false, range, layout, localMenuSource));
		this.addAction(LogMenuSet.revisionGraphKey, RevisionGraphAction.create(true, range, layout, localMenuSource));
		this.addAction(LogOptionsActions.showOnlyActuallyChanged, ShowOnlyChangedAction.create(range, loader.getFilter(), context.getHost().getOptions()));
		this.addAction(LogOptionsActions.stopOnCopy, new StopOnCopyAction(dialog, range));

		// Clears the selection before the refresh listener is added, so that clearing does not
		// trigger a refresh.
		loader.clearSelection();
		loader.addSelectionListener(new RefreshListener2(this, range));
	}

	public void setMenuContributor(final AbstractWindow contributor) {
		this.actionIds.install(this.getMenuSet(), contributor);
	}

	/**
	 * Merge mode adds compare, open, save, annotate entries; both modes end with merge and
	 * rollback after a separator.
	 */
	public Menu createContextMenu(final Shell shell) {
		final MenuBuilder result = new MenuBuilder("Log");

		if (this.mergeMode) {
			result.addAction(LogMenuSet.showChangesKey);
			result.addAction(LogMenuSet.compareWorkspaceKey);
			result.addAction(LogMenuSet.openKey);
			result.addAction(LogMenuSet.saveFileAsKey);
			result.addAction(LogMenuSet.revisionGraphKey);
			result.addAction(LogMenuSet.annotateKey);
			result.addSeparator();
			result.addAction(LogMenuSet.copyRevisionMessageKey);
			result.addAction(LogMenuSet.setCommitMessageKey);
			result.addSeparator();
			result.addAction(LogMenuSet.mergeKey);
			result.addAction(LogMenuSet.rollbackKey);
		} else {
			result.addAction(LogMenuSet.showChangesKey);
			result.addAction(LogMenuSet.revisionGraphKey);
			result.addSeparator();
			result.addAction(LogMenuSet.copyRevisionMessageKey);
			result.addAction(LogMenuSet.setCommitMessageKey);
			result.addSeparator();
			result.addAction(LogMenuSet.mergeKey);
			result.addAction(LogMenuSet.rollbackKey);
		}

		return result.build(shell, this.getMenuSet(), false);
	}
}
