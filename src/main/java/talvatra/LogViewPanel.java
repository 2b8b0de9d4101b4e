/*
 * Builds the log dialog panel. It registers a toolbar and the log actions in the registry
 * inherited from LogPanelBase, and builds its context menu from those action keys. The merge flag
 * decides whether the property loading action is added and whether the menu offers the full list
 * of file actions or a shorter one. The constructor also clears the controller's selection and
 * subscribes a LogSelectionRefresher to it. The controller's selection model must therefore exist
 * before this panel is created.
 */
package talvatra;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

import com.miratra.app.gui.Captions;

final class LogViewPanel extends LogPanelBase {
	/**
	 * The same static SharedSettings instance goes to every LogViewPanel, both as base class
	 * settings and to the toolbar builder.
	 */
	private static final SharedSettings COLUMN_CONFIG = new SharedSettings();
	private final boolean mergeMode;
	private final LogOptionsActions actionIds;

	public LogViewPanel(final boolean merge, final LogEntryProvider entryProvider, final LogContext context, final LogPanelController panelController, final LogDialog dialog, final LogQuery logQuery, final LogRevisionLoader revisionLoader, final AbstractWindow window, final RequestHandler requestHandler, final DialogHost host) {
		// Takes the key bindings, log option actions and captions from the context and passes them
		// to the private constructor.
		this(merge, entryProvider, context, panelController, dialog, logQuery, revisionLoader, window, requestHandler, host, context.getHost().getRepositoryInfo().getKeyBindings(), context.getHost().getMenuActions().getLogOptions(), context.getSession().getLayout());
	}

	private LogViewPanel(final boolean merge, final LogEntryProvider entryProvider, final LogContext context, final LogPanelController panelController, final LogDialog dialog, final LogQuery logQuery, final LogRevisionLoader revisionLoader, final AbstractWindow window, final RequestHandler requestHandler, final DialogHost host, final KeyBindingStore keyBindings, final LogOptionsActions logOptions, final Captions captions) {
		super(logOptions.getActions(), LogViewPanel.COLUMN_CONFIG, keyBindings, entryProvider, context, revisionLoader, context.getContext(), dialog, merge, window, requestHandler, host);

		this.actionIds = logOptions;
		this.mergeMode = merge;

		// Toolbar labels are resolved through the captions from the session layout, passed as a
		// method reference.
		this.addAction(ToolBarBuilder.TOOLBAR_ID, ToolBarBuilder.create(this.getRegistry(), logOptions.getMenuSet(), logOptions.getActions(), LogViewPanel.COLUMN_CONFIG, captions::getCaption, host));

		this.addAction(LogOptionsActions.exportToFile, ExportCommand.create(entryProvider, dialog, requestHandler, host));

		if (merge) {
			this.addAction(LogOptionsActions.loadProperties, PropertyFetchAction.create(entryProvider, dialog.getSelection(), panelController, requestHandler, host));
		}

		this.addAction(LogOptionsActions.loadMergedRevisions, new RevisionRangeTask(entryProvider, context.getSession(), panelController.getFilter(), logQuery, dialog.getRunnableManager(), host));
		this.addAction(LogActions.logKey, MergeDetector.create(false, entryProvider, requestHandler, host));
		this.addAction(LogActions.revisionGraphKey, RevisionGraphAction.create(true, entryProvider, requestHandler, host));
		this.addAction(LogOptionsActions.showOnlyActuallyChanged, ShowOnlyChangedAction.create(entryProvider, panelController.getFilter(), context.getHost().getReportSettings()));
		this.addAction(LogOptionsActions.stopOnCopy, new StopOnCopyToggle(dialog, entryProvider));

		panelController.clearSelection();
		panelController.addSelectionListener(new LogSelectionRefresher(this, entryProvider));
	}

	public void setMenuContributor(final AbstractWindow contributor) {
		// Installs the log option actions into this panel's registry for the given window.
		this.actionIds.install(this.getRegistry(), contributor);
	}

	public Menu createContextMenu(final Shell shell) {
		final MenuBuilder result = new MenuBuilder("Log");

		// Merge mode adds workspace comparison, open, save-as and annotate entries. Both menus
		// keep the same message group and merge/rollback group after separators.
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

		// Menu keys are looked up in this panel's registry.
		return result.build(shell, this.getRegistry(), false);
	}
}
