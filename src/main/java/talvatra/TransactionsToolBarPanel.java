/*
 * Registers each action of the transactions window under its action key, then builds that window's
 * toolbar and "Transaction" menu from those keys. The public constructor takes the action keys,
 * key binding store and translator from the context and passes them to the private constructor.
 * That constructor registers the toolbar builder, window commands, transaction actions, tools,
 * help and licence entries, and last any extra actions from the caller. createToolBar and
 * createMenu refer only to keys, so they show whichever action was registered for each key.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.SwtFactory;
import com.miratra.app.gui.Translator;

final class TransactionsToolBarPanel extends AbstractCommand {

	private final TransactionActions actionKeys;
	/**
	 * Static, so one SharedSettings instance serves every panel in the JVM; it goes both to the
	 * command base and to the toolbar builder.
	 */
	private static final SharedSettings registry = new SharedSettings();

	private final TransactionsRefreshAction summaryModel;
	private final SelectEntriesAction detailsModel;
    private final ConfigureAction configureAction;
    private final Action historyAction;

	public TransactionsToolBarPanel(
			AbstractWindow menuContributor,
			RevisionPanelModel repository,
			@NotNull RevisionTreeModel revisionModel,
			TextPanelFactory revisionTracker,
			DialogHost frame,
			CacheUpdateTarget summarizer,
			Map extraActions,
			TransactionManager options,
			DelegatingProgress cancelController,
			Logger4 logger,
			RequestHandler requestHandler,
			ActionSessionContext actionContext,
			TransactionsContext context,
			ServiceContext2 settings,
			ProviderHolder providerHolder)
	{
		// The key set, binding store and translator are needed by the super call, and Java runs
		// nothing before super, so they are computed here as arguments to the second constructor.
		this(
				menuContributor,
				repository,
				revisionModel,
				revisionTracker,
				frame,
				summarizer,
				extraActions,
				options,
				cancelController,
				logger,
				requestHandler,
				actionContext,
				context,
				settings,
				providerHolder,
                context.getFileTable().getTransactionActions(),
                context.getCache().getTransactionFrameAccelerators(),
                context.getRevisionModel().getTranslator());
	}

	private TransactionsToolBarPanel(
			AbstractWindow menuContributor,
			RevisionPanelModel repository,
			@NotNull RevisionTreeModel revisionModel,
			TextPanelFactory revisionTracker,
			DialogHost frame,
			CacheUpdateTarget summarizer,
            @SuppressWarnings("rawtypes") Map extraActions,
			TransactionManager options,
			DelegatingProgress cancelController,
			Logger4 logger,
			RequestHandler requestHandler,
			ActionSessionContext actionContext,
			TransactionsContext context,
			ServiceContext2 settings,
			ProviderHolder providerHolder,
            TransactionActions actionKeys,
            KeyBindingStore supervisor,
            Translator translator)
	{
		// Registers the command under the action keys' name with the shared registry and the key
		// binding store.
		super(
				actionKeys.getName(),
				registry,
                supervisor);

		// Used by the copy actions below, which put values on this display.
		Display display = menuContributor.getDisplayHost().getDisplay();

		this.actionKeys = actionKeys;

		// The toolbar builder is registered first, under its own action key, using the same
		// groups, name and registry as the command.
		register(ToolBarBuilder.ACTION_KEY,
				ToolBarBuilder.create(
						getContext(),
						actionKeys.getGroups(),
						actionKeys.getName(),
						registry,
						translator,
						frame));

		summaryModel = new TransactionsRefreshAction(revisionModel, summarizer, options);
		// One selection tracker is shared by the select-entries and mark-resolved actions, so both
		// see the same tracked selection.
		TransactionLayoutsHelper selectionTracker = new TransactionLayoutsHelper(context.getSelectionModel());
		detailsModel = SelectEntriesAction.create(revisionModel, context.getSelectionModel(), selectionTracker);
        // Kept in fields so the getters return the same instances that are registered below.
        configureAction = new ConfigureAction(repository, settings, context.getTransactionModel(), translator, frame);
        historyAction = FileCompareAction.create(revisionModel, RepositoryLabels.DEFAULT, actionContext, actionContext, requestHandler, frame);
		RefreshPageAction refresh = new RefreshPageAction(repository, context.getTransactionModel(), frame, new DescriptorHolder(context.getDescriptor()));

		// On macOS no exit, preferences or about entry is registered here; all three use the same
		// Platform2.isMacOs check.
		if (!Platform2.isMacOs())
			register(ActionIds.PROJECT_EXIT, new ExitAction(context.getSettingsStore().getExecutor()));

		register(BaseWindow.closeCommand, menuContributor.createCloseAction());

		// Full screen is registered only when BaseWindow reports support for it.
		if (BaseWindow.supportsFullScreen)
			register(BaseWindow.fullScreenCommand, menuContributor.createFullScreenAction());

		register(BaseWindow.maximizeCommand, menuContributor.createMaximizeAction());
		register(BaseWindow.minimizeCommand, menuContributor.createMinimizeAction());

		// Each key below is bound to one action; changing the action for a key changes every
		// toolbar and menu entry that uses that key.
		runAction(TransactionActions.COMPARE, CompareWithWorkingCopyAction.create(revisionModel, requestHandler, frame));
		register(TransactionActions.CONFIGURE, configureAction);
		runAction(TransactionActions.COPY_NAMES, CopyNamesAction.create(revisionModel, display));
		runAction(TransactionActions.COPY_RESOURCE_NAMES, DelegatingAction.create(ColumnValueProvider.forResourceName(display), revisionModel));
		runAction(TransactionActions.COPY_DISPLAY_NAMES, DelegatingAction.create(ColumnValueProvider.forDisplayName(display), revisionModel));
		runAction(TransactionActions.COPY_REVISIONS, DelegatingAction.create(ColumnValueProvider.forRevision(display), revisionModel));
		runAction(TransactionActions.COPY_REPOSITORIES, DelegatingAction.create(ColumnValueProvider.forRepositories(display), revisionModel));
		// The view-filter key gets the cancel controller's state object rather than a new action.
		register(TransactionActions.VIEW_FILTER, cancelController.getCancelState());
		runAction(TransactionActions.MARK, MergeDetector.create(true, revisionModel, requestHandler, frame));
		runAction(TransactionActions.MARK_RESOLVED, MarkAllAsKnownAction.create(revisionModel, context.getSelectionModel(), selectionTracker));
		runAction(TransactionActions.SELECT_ENTRIES, detailsModel);
		register(TransactionActions.SUMMARY, summaryModel);
		runAction(TransactionActions.CLEAR_MARKS, RevisionGraphAction.create(true, revisionModel, requestHandler, frame));
        runAction(TransactionActions.ANNOTATE, AnnotateAction.create(revisionModel, requestHandler, frame));
        runAction(TransactionActions.SHOW_LOG, RepositoryView.createView(revisionModel, repository, revisionTracker, context.getLocationModel(), requestHandler, frame));
        register(TransactionActions.HISTORY, historyAction);
		runAction(TransactionActions.BROWSE, OpenRevisionFileAction.create(revisionModel, requestHandler, frame));
		// Registered under REFRESH; the forced refresh after configuration goes through the
		// repository directly, not through this action.
		register(TransactionActions.REFRESH, refresh);

		ToolsMenuActions toolsActions = context.getMenuModel();
		register(ActionIds.TOOLS_PRIMARY, toolsActions.getPrimaryAction());
		register(ActionIds.TOOLS_SECONDARY, toolsActions.getSecondaryAction());

		if (!Platform2.isMacOs())
			register(TransactionActions.PREFERENCES, new PreferencesDialogAction(context, frame));

		register(TransactionActions.CLEAR_LOG_CACHE,
				new ClearLogCacheAction(
						context.getLocationModel(),
						providerHolder,
						logger,
						frame,
						null));

		// Licence state is read once, while the panel is built.
		LicenseManager applicationStatus = context.getBookmarks();
		LicenseRegistrationContext registration = context.getTooltips();
		// getLicense must not return null here, because isDemo is called on the result.
		License license = applicationStatus.getLicense();

		if (!Platform2.isMacOs())
			register(TransactionActions.ABOUT, new AboutAction(context.getDialogs(), frame));
		// HELP and SUPPORT each get their own action, from two separate createAction calls on the
		// context.
		register(TransactionActions.HELP, context.createAction(frame));
		register(TransactionActions.SUPPORT, context.createAction(frame));
		register(TransactionActions.DOCUMENTATION, new OpenDocumentationAction(frame));
		register(TransactionActions.LICENSE, new LicenseRegistrationAction(registration, frame));

		// DOWNGRADE exists only if the licence is a demo at construction time.
		if (license.isDemo())
			register(TransactionActions.DOWNGRADE, new DowngradeAction(applicationStatus, frame, registration));

		// Extra actions come last, so a key that repeats one above is registered again after it.
		// Keys must be ActionKey and values Action, or the casts throw ClassCastException.
		for (ActionKey key : (Set<ActionKey>) extraActions.keySet())
			register(key, (Action) extraActions.get(key));
	}

	public TransactionsRefreshAction getSummaryModel()
    {
		return this.summaryModel;
	}

	public ConfigureAction getConfigureAction()
    {
		return this.configureAction;
	}

	public SelectEntriesAction getDetailsModel()
    {
		return this.detailsModel;
	}

	public Action getHistoryAction()
    {
        return historyAction;
	}

	/**
	 * Passes this command's name and the given window to the action keys so they update their
	 * state.
	 */
	public void updateState(AbstractWindow menuManager)
	{
		actionKeys.update(
				getName(),
				menuManager);
	}

	public Control createToolBar(Shell shell)
	{
		// Toolbar order: filter and summary, then mark-resolved, then history, compare, mark and
		// clear-marks, with separators between the three groups.
		ToolBarStructure structure = new ToolBarStructure();
		structure.addButton(TransactionActions.VIEW_FILTER);
		structure.addButton(TransactionActions.SUMMARY);
		structure.addSeparator(false);
		structure.addButton(TransactionActions.MARK_RESOLVED);
		structure.addSeparator(false);
        structure.addButton(TransactionActions.HISTORY);
		structure.addButton(TransactionActions.COMPARE);
		structure.addButton(TransactionActions.MARK);
		structure.addButton(TransactionActions.CLEAR_MARKS);
		
		ToolBar toolBar = SwtFactory.createToolBar(shell);

		// Binds the button structure to the toolbar only after the SWT toolbar exists in the
		// shell.
		structure.updateBindings(
				new ToolBarHandle(toolBar, true),
				getName());
		
		return toolBar;
	}

	public Menu createMenu(Shell shell)
	{
		// The menu holds select-entries, then history, mark, clear-marks and compare, then the
		// log, then the five copy entries, with a separator after each group.
		MenuBuilder builder = new MenuBuilder("Transaction");
		builder.addItem(TransactionActions.SELECT_ENTRIES);
		builder.addSeparator();

		builder.addItem(TransactionActions.HISTORY);
		builder.addItem(TransactionActions.MARK);
		builder.addItem(TransactionActions.CLEAR_MARKS);
		builder.addItem(TransactionActions.COMPARE);
		builder.addSeparator();
		
		// Show
		builder.addItem(TransactionActions.SHOW_LOG);
		builder.addSeparator();
		
		// Copy & co.
		builder.addItem(TransactionActions.COPY_NAMES);
		builder.addItem(TransactionActions.COPY_RESOURCE_NAMES);
		builder.addItem(TransactionActions.COPY_DISPLAY_NAMES);
		builder.addItem(TransactionActions.COPY_REVISIONS);
		builder.addItem(TransactionActions.COPY_REPOSITORIES);

		return builder.build(
				shell,
				getName(),
				false);
	}
}
