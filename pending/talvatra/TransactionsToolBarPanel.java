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

/**
 * Registers all transaction window actions and builds its toolbar and menu from their keys; one
 * command registry is shared by all instances.
 */
final class TransactionsToolBarPanel extends AbstractCommand {

	private final TransactionActionKeys actionKeys;
	private static final CommandRegistry registry = new CommandRegistry();

	private final RefreshAction2 summaryModel;
	private final SelectEntriesAction detailsModel;
    private final ConfigureAction configureAction;
    private final Action historyAction;

	public TransactionsToolBarPanel(
			AbstractWindow menuContributor,
			RevisionPanelModel repository,
			@NotNull RevisionTreeModel revisionModel,
			TextPanelFactory revisionTracker,
			DialogHost frame,
			TransactionLoader summarizer,
			Map extraActions,
			TransactionManager options,
			DelegatingProgress cancelController,
			Logger4 logger,
			RequestHandler requestHandler,
			ActionContext2 actionContext,
			TransactionsContext context,
			ServiceContext2 settings,
			ProviderHolder fileTable2)
	{
		// Derives action keys, key bindings and translator from the context, so the private
		// constructor can use them before super returns.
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
				fileTable2,
                context.getFileTable().createActionKeys(),
                context.getCache().getNames(),
                context.getRevisionModel().getTranslator());
	}

	private TransactionsToolBarPanel(
			AbstractWindow menuContributor,
			RevisionPanelModel repository,
			@NotNull RevisionTreeModel revisionModel,
			TextPanelFactory revisionTracker,
			DialogHost frame,
			TransactionLoader summarizer,
            @SuppressWarnings("rawtypes") Map extraActions,
			TransactionManager options,
			DelegatingProgress cancelController,
			Logger4 logger,
			RequestHandler requestHandler,
			ActionContext2 actionContext,
			TransactionsContext context,
			ServiceContext2 settings,
			ProviderHolder fileTable2,
            TransactionActionKeys actionKeys,
            KeyBindingStore supervisor,
            Translator translator)
	{
		super(
				actionKeys.getName(),
				registry,
                supervisor);

		Display display = menuContributor.getDisplayHost().getDisplay();

		this.actionKeys = actionKeys;

		// The toolbar builder is registered first, so its own action key exists before the actions
		// it lists.
		register(ToolBarBuilder.ACTION_KEY,
				ToolBarBuilder.create(
						getContext(),
						actionKeys.getGroups(),
						actionKeys.getName(),
						registry,
						translator,
						frame));

		summaryModel = new RefreshAction2(revisionModel, summarizer, options);
		SelectionTracker selectionTracker = new SelectionTracker(context.getSelectionModel());
		detailsModel = SelectEntriesAction.create(revisionModel, context.getSelectionModel(), selectionTracker);
        configureAction = new ConfigureAction(repository, settings, context.getTransactionModel(), translator, frame);
        historyAction = ActionFactory.create(revisionModel, RepositoryLabels.DEFAULT, actionContext, actionContext, requestHandler, frame);
		RefreshAction3 refresh = new RefreshAction3(repository, context.getTransactionModel(), frame, new DescriptorHolder(context.getDescriptor()));

		// Exit, preferences and about are registered only off macOS, so menus there must not
		// reference these keys.
		if (!Platform.isMacOsx())
			register(ActionIds.PROJECT_EXIT, new ExitAction(context.getSettingsStore().getExecutor()));

		register(BaseWindow.closeCommand, menuContributor.createCloseAction());

		if (BaseWindow.supportsFullScreen)
			register(BaseWindow.fullScreenCommand, menuContributor.createFullScreenAction());

		register(BaseWindow.maximizeCommand, menuContributor.createMaximizeAction());
		register(BaseWindow.minimizeCommand, menuContributor.createMinimizeAction());

		// runAction and register are both used; which a key gets must match how the key is used
		// elsewhere.
		runAction(TransactionActionKeys.COMPARE, CompareWithWorkingCopyAction.create(revisionModel, requestHandler, frame));
		register(TransactionActionKeys.CONFIGURE, configureAction);
		runAction(TransactionActionKeys.COPY_NAMES, CopyNamesAction.create(revisionModel, display));
		runAction(TransactionActionKeys.COPY_RESOURCE_NAMES, DelegatingAction.create(ColumnValueProvider.forResourceName(display), revisionModel));
		runAction(TransactionActionKeys.COPY_DISPLAY_NAMES, DelegatingAction.create(ColumnValueProvider.forDisplayName(display), revisionModel));
		runAction(TransactionActionKeys.COPY_REVISIONS, DelegatingAction.create(ColumnValueProvider.forRevision(display), revisionModel));
		runAction(TransactionActionKeys.COPY_REPOSITORIES, DelegatingAction.create(ColumnValueProvider.forRepositories(display), revisionModel));
		// The view filter button is bound to the cancel controller's state, not a separate action.
		register(TransactionActionKeys.VIEW_FILTER, cancelController.getCancelState());
		runAction(TransactionActionKeys.MARK, MarkingActions.create(true, revisionModel, requestHandler, frame));
		runAction(TransactionActionKeys.MARK_RESOLVED, ResolvedMarkingAction.create(revisionModel, context.getSelectionModel(), selectionTracker));
		runAction(TransactionActionKeys.SELECT_ENTRIES, detailsModel);
		register(TransactionActionKeys.SUMMARY, summaryModel);
		runAction(TransactionActionKeys.CLEAR_MARKS, MarkingClearAction.create(true, revisionModel, requestHandler, frame));
        runAction(TransactionActionKeys.ANNOTATE, AnnotateAction.create(revisionModel, requestHandler, frame));
        runAction(TransactionActionKeys.SHOW_LOG, TransactionFrame.create(revisionModel, repository, revisionTracker, context.getLocationModel(), requestHandler, frame));
        register(TransactionActionKeys.HISTORY, historyAction);
		runAction(TransactionActionKeys.BROWSE, BrowseActions.create(revisionModel, requestHandler, frame));
		register(TransactionActionKeys.REFRESH, refresh);

		ToolsMenuActions toolsActions = context.getMenuModel();
		register(ActionIds.TOOLS_PRIMARY, toolsActions.getPrimaryAction());
		register(ActionIds.TOOLS_SECONDARY, toolsActions.getSecondaryAction());

		if (!Platform.isMacOsx())
			register(TransactionActionKeys.PREFERENCES, new PreferencesDialogAction(context, frame));

		register(TransactionActionKeys.CLEAR_LOG_CACHE,
				new ClearLogCacheAction(
						context.getLocationModel(),
						fileTable2,
						logger,
						frame,
						null));

		LicenseManager applicationStatus = context.getBookmarks();
		LicenseRegistrationContext registration = context.getTooltips();
		License license = applicationStatus.getLicense();

		if (!Platform.isMacOsx())
			register(TransactionActionKeys.ABOUT, new AboutAction(context.getDialogs(), frame));
		// Help and support get two separate actions created from the same context call.
		register(TransactionActionKeys.HELP, context.createAction(frame));
		register(TransactionActionKeys.SUPPORT, context.createAction(frame));
		register(TransactionActionKeys.DOCUMENTATION, new OpenDocumentationAction(frame));
		register(TransactionActionKeys.LICENSE, new LicenseRegistrationAction(registration, frame));

		// Downgrade exists only under a demo license.
		if (license.isDemo())
			register(TransactionActionKeys.DOWNGRADE, new DowngradeAction(applicationStatus, frame, registration));

		// Extra actions are registered last, so a key already used above is registered again with
		// the caller's action.
		for (ActionKey key : (Set<ActionKey>) extraActions.keySet())
			register(key, (Action) extraActions.get(key));
	}

	public RefreshAction2 getSummaryModel()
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

	public void updateState(AbstractWindow menuManager)
	{
		actionKeys.update(
				getName(),
				menuManager);
	}

	/**
	 * Button order here is the on-screen order; separators split filter, resolve, and
	 * history/compare/mark groups.
	 */
	public Control createToolBar(Shell shell)
	{
		ToolBarStructure structure = new ToolBarStructure();
		structure.addButton(TransactionActionKeys.VIEW_FILTER);
		structure.addButton(TransactionActionKeys.SUMMARY);
		structure.addSeparator(false);
		structure.addButton(TransactionActionKeys.MARK_RESOLVED);
		structure.addSeparator(false);
        structure.addButton(TransactionActionKeys.HISTORY);
		structure.addButton(TransactionActionKeys.COMPARE);
		structure.addButton(TransactionActionKeys.MARK);
		structure.addButton(TransactionActionKeys.CLEAR_MARKS);
		
		ToolBar toolBar = SwtFactory.createToolBar(shell);

		structure.updateBindings(
				new ToolBarHandle(toolBar, true),
				getName());
		
		return toolBar;
	}

	/**
	 * Items reference keys registered in the constructor, including SELECT_ENTRIES and SHOW_LOG
	 * that have no toolbar button.
	 */
	public Menu createMenu(Shell shell)
	{
		MenuBuilder builder = new MenuBuilder("Transaction");
		builder.addItem(TransactionActionKeys.SELECT_ENTRIES);
		builder.addSeparator();

		builder.addItem(TransactionActionKeys.HISTORY);
		builder.addItem(TransactionActionKeys.MARK);
		builder.addItem(TransactionActionKeys.CLEAR_MARKS);
		builder.addItem(TransactionActionKeys.COMPARE);
		builder.addSeparator();
		
		// Show
		builder.addItem(TransactionActionKeys.SHOW_LOG);
		builder.addSeparator();
		
		// Copy & co.
		builder.addItem(TransactionActionKeys.COPY_NAMES);
		builder.addItem(TransactionActionKeys.COPY_RESOURCE_NAMES);
		builder.addItem(TransactionActionKeys.COPY_DISPLAY_NAMES);
		builder.addItem(TransactionActionKeys.COPY_REVISIONS);
		builder.addItem(TransactionActionKeys.COPY_REPOSITORIES);

		return builder.build(
				shell,
				getName(),
				false);
	}
}
