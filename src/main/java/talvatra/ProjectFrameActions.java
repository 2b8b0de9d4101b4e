/*
 * Creates the actions of one project frame and registers each under its action key. The
 * constructor reads shared services from the frame and the application context, builds the actions
 * around them, and passes each through register, which records it in the menu factory's action
 * registry and hands it to the keyed registry. Several keys get an ActionBinding that joins
 * variants of one command for the changes view, the log work tree and the output controller. Some
 * keys depend on headless mode, a demo license, full-screen support or a non-null factory result.
 * Providers add their actions last, and getTarget then resolves keys through the keyed registry.
 */
package talvatra;

import com.miratra.app.gui.BaseWindow;
import com.miratra.app.gui.SwtThreads;
import com.miratra.openapi.talvatra.action.IActionProvider;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProjectFrameActions
{
	/**
	 * Keyed registry that receives each action passed to register and answers getTarget lookups.
	 */
	private final KeyedActionRegistry manager;
	/**
	 * The import action. The same instance is registered under projectCreateModule, handed to the
	 * repository setup task and returned by getRegistry.
	 */
	private final ImportAction registry;
	/**
	 * The menu factory's action registry, where register records each action together with its key
	 * before the manager sees it.
	 */
	private final MenuItemRegistry targets;

	public ProjectFrameActions( @NotNull ProjectFrame frame, DelegatingProgress delegatingProgress, ChangeDispatcher changeDispatcher, FileEventListener progressTracker, ChangesView changesView, KeyedActionRegistry manager, @NotNull AppContext context, OutputToolWindow output, ChangesPanel changesPanel, StatusTreeBrowser statusTreeBrowser, @NotNull ActionMenuFactory menuFactory, FileOpenHandler fileOpenHandler, ServiceContext3 helper, @NotNull TableLayoutSpec tableLayoutSpec, @NotNull KeyBindingManager keyBindingManager, Comparator localCacheFilter, @NotNull ChangeDetector changeDetector )
	{
		if( frame == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( context == null )
			throw new IllegalArgumentException( "Argument 6 for @NotNull parameter must not be null" );
		if( menuFactory == null )
			throw new IllegalArgumentException( "Argument 10 for @NotNull parameter must not be null" );
		if( tableLayoutSpec == null )
			throw new IllegalArgumentException( "Argument 13 for @NotNull parameter must not be null" );
		if( keyBindingManager == null )
			throw new IllegalArgumentException( "Argument 14 for @NotNull parameter must not be null" );
		if( changeDetector == null )
			throw new IllegalArgumentException( "Argument 16 for @NotNull parameter must not be null" );
		// The two fields that register writes to are set before any register call; reaching
		// register with either unset would throw a NullPointerException.
		this.manager = manager;
		this.targets = menuFactory.getActionRegistry();
		// One display is taken here and shared by the copy actions and copy bindings below.
		final Display display = frame.getDisplayHolder().getDisplay();
		// One license object is read here; the demo check for helpEvaluation and the
		// ControlFactory wrapper both use it, while the license manager itself goes to the support
		// and downgrade actions.
		final LicenseManager licenseManager = context.getAppSettings();
		final License license = licenseManager.getLicense();
		// One wrapper instance is shared by the project defaults, open working copy, project
		// settings and transaction view settings actions.
		final ControlFactory licenseHolder = new ControlFactory( license );
		final ViewContext viewContext = frame.getTree();
		final DialogHost windowHost = viewContext.getWindow();
		// Dialog service context built from the frame and its window host; checkout, import, copy,
		// URL copy, merge, switch and externals actions, among others, all receive this same
		// instance.
		final ServiceContext2 serviceContext = context.create( frame, windowHost );
		final ComparisonServices comparisonServices = context.createComparisonServices( frame.getProjectServices(), frame.getProjectContext() );
		final Logger4 eventLogger = context.getEventBus();
		final SettingsManager settingsManager = context.getServices();
		final UiSettings uiSettings = settingsManager.getUiSettings();
		final AppPreferences appPreferences = settingsManager.getSettings();
		final RepositoryProfiles repositoryProfiles = context.getIconProvider();
		final ContextHolder contextHolder = context.getSettingsStore();
		final ProjectServices projectServices = frame.getProjectServices();
		// A single commit session serves the changeset move-to-other, changeset properties, commit
		// and smart move actions; the two changeset actions also get its session-context view.
		final CommitWorkflowContext commitSession = projectServices.createCommitSession();
		final UpdateOptions2 updateOptions = projectServices.getUpdateOptions();
		// Log context used both by the revision graph launcher and by the cache revision filter
		// inside the log binding.
		final LogContext logContext = LogContext.createForNode( frame, contextHolder, frame.getMainWindow(), frame, changeDetector, projectServices, helper, context.getTracker() );
		// One launcher is shared by the merge, reintegrate and two-source merge actions.
		final RevisionGraphLauncher revisionGraphLauncher = new RevisionGraphLauncher( logContext, frame.getRunnables() );
		final LogCacheStore logCacheStore = context.getLocationModel();
		final BranchViewContext pathContext = new BranchViewContext( frame, frame.getTagBranchLayouts(), logCacheStore, uiSettings, projectServices, eventLogger );
		final ProjectView projectView = frame.getProjectListener();
		final ActionSelection statusModel = projectView.getStatusModel();
		// Built here but registered later under projectCheckout.
		final CheckOutAction checkoutAction = new CheckOutAction( changesView, projectServices, serviceContext, viewContext, projectView );
		this.registry = new ImportAction( changesView, serviceContext, viewContext, projectView );
		final ProjectTransactionsView logPanel = frame.getLogPanel();
		final RunnableManager runnableManager = frame.getRunnables();
		final CompareCommand fileActions = new CompareCommand( changesView, frame, projectServices, changeDetector, viewContext );
		final AbstractAction actionSource = logPanel.getTreeActions();
		final DialogBuilderFactory projectContext = frame.getProjectContext();
		// A binding lists one variant of a command per view, then the views in the same order:
		// changes view, log work tree, output controller. Here the local diff uses the compare
		// command, the log panel's tree actions and a changes action respectively.
		final ActionBinding diffLocalBinding = ActionBinding.create( fileActions, actionSource, ChangesAction.create( output.getController(), windowHost, projectContext, contextHolder.getWindows(), eventLogger ), changesView, logPanel.getWorkTree(), output.getController() );
		final ActionBinding logBinding = ActionBinding.create( new LogHandler( changesView, frame, projectServices, changeDetector, helper, viewContext, context.getTracker() ), MergeDetector.create( true, logPanel.getWorkTree(), logPanel.getRequestHandler(), windowHost ), CacheRevisionFilter.create( output.getController(), logContext, windowHost ), changesView, logPanel.getWorkTree(), output.getController() );
		// Annotate, revision graph and open bind only the changes view and the log work tree, so
		// their lists hold two variants rather than three.
		final ActionBinding annotateBinding = ActionBinding.create( new AnnotateCommand( changesView, frame, changeDetector, projectServices, helper, viewContext, context.getTracker() ), CompareWithWorkingCopyAction.create( logPanel.getWorkTree(), logPanel.getRequestHandler(), windowHost ), changesView, logPanel.getWorkTree() );
		final ActionBinding revisionGraphBinding = ActionBinding.create( RevisionGraphConflictAction.create( changesView, frame, projectServices, helper, viewContext, changeDetector, context.getTracker() ), RevisionGraphAction.create( true, logPanel.getWorkTree(), logPanel.getRequestHandler(), windowHost ), changesView, logPanel.getWorkTree() );
		final ActionBinding openBinding = ActionBinding.create( new ConfirmingCopyMoveHandler( changesView, frame, projectServices, changeDetector, viewContext, context.getTracker() ), OpenRevisionFileAction.create( logPanel.getWorkTree(), logPanel.getRequestHandler(), windowHost ), changesView, logPanel.getWorkTree() );
		// The five copy bindings share one shape: a changes-view action, a DelegatingAction over a
		// ColumnValueProvider for the log tree, and a LocalCacheFilter over ColumnFormatters for
		// the output, all three chosen for the same column. Changing what one copy command copies
		// therefore means changing all three factories.
		final ActionBinding copyNameBinding = ActionBinding.create( ShowNamesAction.create( changesView, viewContext, display ), DelegatingAction.create( ColumnValueProvider.forResourceName( display ), logPanel.getWorkTree() ), LocalCacheFilter.create( ColumnFormatters.forResourceName( display ), output.getController() ), changesView, logPanel.getWorkTree(), output.getController() );
		final ActionBinding copyPathBinding = ActionBinding.create( AbsolutePathColumn.create( changesView, viewContext, display ), DelegatingAction.create( ColumnValueProvider.forAbsolutePath( display ), logPanel.getWorkTree() ), LocalCacheFilter.create( ColumnFormatters.forAbsolutePath( display ), output.getController() ), changesView, logPanel.getWorkTree(), output.getController() );
		final ActionBinding copyRelativePathBinding = ActionBinding.create( CopyRelativePathAction.create( changesView, viewContext, display ), DelegatingAction.create( ColumnValueProvider.forDisplayName( display ), logPanel.getWorkTree() ), LocalCacheFilter.create( ColumnFormatters.forDisplayName( display ), output.getController() ), changesView, logPanel.getWorkTree(), output.getController() );
		final ActionBinding copyUrlBinding = ActionBinding.create( CopyItemUrlsAction.create( changesView, viewContext, display ), DelegatingAction.create( ColumnValueProvider.forRepositories( display ), logPanel.getWorkTree() ), LocalCacheFilter.create( ColumnFormatters.forRepositories( display ), output.getController() ), changesView, logPanel.getWorkTree(), output.getController() );
		final ActionBinding copyRevisionBinding = ActionBinding.create( CopyRevisionAction.create( changesView, viewContext, display ), DelegatingAction.create( ColumnValueProvider.forRevision( display ), logPanel.getWorkTree() ), LocalCacheFilter.create( ColumnFormatters.forRevision( display ), output.getController() ), changesView, logPanel.getWorkTree(), output.getController() );
		// Watch state binds only the log work tree and the output, and show changes below binds
		// only the changes view and the output.
		final ActionBinding watchStateBinding = ActionBinding.create( WatchStateController.create( logPanel.getWorkTree(), frame, changesView, frame.getTree() ), CacheLogSyncFilter.create( output.getController(), frame, frame ), logPanel.getWorkTree(), output.getController() );
		final ActionBinding showChangesBinding = ActionBinding.create( new PathAction( changesView, frame, projectServices, viewContext ), FileChangeFilter.create( output.getController(), frame, projectServices, contextHolder.getWindows(), windowHost ), changesView, output.getController() );
		// Changeset actions work on the changes view; the move-to-other and properties actions
		// also take the commit session.
		register( ActionKeys.changesetDelete, ChangeSetRemoveAction.create( changesView, viewContext ) );
		register( ActionKeys.changesetMoveToOther, ChangeSetCommand.create( changesView, commitSession, commitSession.asSessionContext(), viewContext, helper ) );
		register( ActionKeys.changesetMoveDown, ChangeSetMoveAction.createMoveDown( changesView, viewContext ) );
		register( ActionKeys.changesetMoveUp, ChangeSetMoveAction.createMoveUp( changesView, viewContext ) );
		register( ActionKeys.changesetProperties, ChangeSetPropertiesLauncher.create( changesView, commitSession, commitSession.asSessionContext(), helper, viewContext ) );
		// The output's selection model object itself is registered as the clear action.
		register( ActionKeys.outputClear, output.getSelectionModel() );
		register( ActionKeys.editCustomize, new CompareSettingsPage( keyBindingManager, context, uiSettings.getFormatter(), windowHost ) );
		register( ActionKeys.editCopyName, copyNameBinding );
		register( ActionKeys.editCopyPath, copyPathBinding );
		register( ActionKeys.editCopyRelativePath, copyRelativePathBinding );
		register( ActionKeys.editCopyUrl, copyUrlBinding );
		register( ActionKeys.editCopyRevisionNumber, copyRevisionBinding );
		register( ActionKeys.editCopyMessage, CopyNamesAction.create( logPanel.getWorkTree(), display ) );
		// The status model's current item is read once, here at construction, and given to the
		// filter action.
		register( ActionKeys.editFilter, new SelectionHolder( frame.getStatusModel().getCurrentItem() ) );
		register( ActionKeys.open, openBinding );
		// In headless mode this constructor registers nothing for helpAbout, editPreferences or
		// PROJECT_EXIT. Not even a NoOpAction is bound, because register is never called for those
		// keys.
		if( !Platform2.isHeadless() )
		{
			register( ActionKeys.helpAbout, new AboutAction( context.getDialogs(), frame.getWindow() ) );
		}
		register( ActionKeys.editSelectInFileTable, SelectCommittableFilesAction.create( changesView, viewContext, statusModel, projectView ) );
		register( ActionKeys.editSelectDirectory, SelectDirectoryAction.create( changesView, frame.getStatusModel(), viewContext ) );
		register( ActionKeys.watchState, watchStateBinding );
		register( ActionKeys.editStop, delegatingProgress.getCancelState() );
		// Shared by the registration action and, for demo licenses, the downgrade action.
		final LicenseRegistrationContext registrationService = context.getTooltips();
		if( !Platform2.isHeadless() )
		{
			register( ActionKeys.editPreferences, new PreferencesDialogAction( context, frame.getWindow() ) );
		}
		register( ActionKeys.helpContent, new OpenDocumentationAction( frame.getWindow() ) );
		register( ActionKeys.helpCheckForNewVersion, context.createAction( frame.getWindow() ) );
		register( ActionKeys.helpDebugLogEnable, new EnableDebugLogAction( context.getStartupCheckerRef(), frame.getWindow() ) );
		// The factory may return null; the key is then left unregistered instead of being bound to
		// a NoOpAction, so callers can tell that support is unavailable.
		final SupportAction contactSupportAction = SupportAction.create( licenseManager );
		if( contactSupportAction != null )
		{
			register( ActionKeys.helpContactSupport, contactSupportAction );
		}
		register( ActionKeys.helpCheckForLatestBuild, context.createCloseTask( windowHost ) );
		register( ActionKeys.logCacheRebuild, new RebuildLogCacheAction( changesView, logCacheStore, viewContext ) );
		register( ActionKeys.helpRegister, new LicenseRegistrationAction( registrationService, windowHost ) );
		// helpEvaluation is registered only for a license that was a demo when read at
		// construction; this constructor does not add or remove it later.
		if( license.isDemo() )
		{
			register( ActionKeys.helpEvaluation, new DowngradeAction( licenseManager, windowHost, registrationService ) );
		}
		// Commit settings options are read once here and also passed to the remote state refresh
		// and the conflict solver.
		register( ActionKeys.locksRefresh, new LocksRefreshHandler( changesView, statusModel, appPreferences.getCommitSettings().getOptions(), viewContext ) );
		register( ActionKeys.locksLock, new LockAction( changesView, viewContext, context.getTracker() ) );
		register( ActionKeys.locksUnlock, new UnlockHandler( changesView, viewContext ) );
		register( ActionKeys.locksInfo, new LockInfoAction( changesView, appPreferences.getDateFormatSettings().getDateTimeFormat(), viewContext ) );
		register( ActionKeys.locksChangeNeedsLock, new NeedsLockAction( changesView, viewContext ) );
		register( ActionKeys.modifyAdd, new AddCommand( changesView, viewContext ) );
		register( ActionKeys.modifyCheckAdminArea, ValidateMetadataAction.create( changesView, viewContext ) );
		// The commit action also receives the commit workflow factories from the UI state, joined
		// into one chain, and the comparator passed in as localCacheFilter.
		register( ActionKeys.modifyCommit, new CommitAction( changesView, frame, commitSession, windowHost, helper, frame.getStatusModel(), changeDetector, contextHolder, projectContext, CommitWorkflowFactoryChain.of( context.getUiState().getCommitWorkflowFactories() ), frame, localCacheFilter, viewContext ) );
		register( ActionKeys.modifyCopy, new CopyAction( changesView, serviceContext, viewContext ) );
		register( ActionKeys.modifyCleanup, new CleanupAction( changesView, viewContext ) );
		register( ActionKeys.modifyMerge, new MergeAction( changesView, context.getSettingsStore(), projectServices, serviceContext, helper, frame.getProjectContext(), context.getLocationModel(), projectServices, projectServices, revisionGraphLauncher, viewContext, projectView, progressTracker ) );
		register( ActionKeys.modifyCopyUrlWc, new CopyUrlWcAction( changesView, serviceContext, viewContext ) );
		register( ActionKeys.modifyCopyUrlUrl, new CopyUrlUrlAction( changesView, serviceContext, helper, viewContext ) );
		register( ActionKeys.modifyCreateDirectory, CreateLocalDirectoryAction.create( changesView, viewContext ) );
		register( ActionKeys.modifyDelete, new DeleteAction( changesView, viewContext ) );
		// The SVN client configuration directory is read at construction and stays fixed for this
		// ignore action.
		register( ActionKeys.modifyIgnore, IgnoreAction.create( changesView, context.getSvnSettings().getClientSettings().getConfigDirectory(), viewContext ) );
		register( ActionKeys.modifyUpdate, new UpdateAction( changesView, updateOptions, helper, context.getUiState().getUpdateWorkflowFactories(), viewContext ) );
		// Switch settings are passed as a supplier, so they are read from the project
		// configuration each time it is called rather than once here. Relocate and export backup
		// use the same pattern.
		register( ActionKeys.modifySwitch, new SwitchController( changesView, projectServices, serviceContext, helper, () -> projectServices.getConfiguration().getActionSettings().getSwitchSettings(), viewContext, menuFactory.getActionRegistry() ) );
		register( ActionKeys.modifyMergeReintegrate, new MergeActionHandler( changesView, contextHolder, serviceContext, helper, projectContext, projectServices, projectServices, revisionGraphLauncher, viewContext ) );
		register( ActionKeys.modifyMergeTwoSources, new MergeNodeController( changesView, projectView, projectServices, projectServices, serviceContext, helper, projectContext, projectServices, menuFactory, revisionGraphLauncher, viewContext ) );
		register( ActionKeys.modifyRelocate, new RelocateAction( changesView, () -> appPreferences.getActionSettings().getRelocate(), frame.getTagBranchLayouts(), viewContext ) );
		register( ActionKeys.modifyRemove, new RemoveActionProvider( changesView, viewContext ) );
		// Images are looked up by name only, with size and style ignored, so the name "rename"
		// resolves to /images/talvatra/rename.png.
		register( ActionKeys.modifyRename, new RenameHandler( changesView, ( name, size, style ) -> SwtThreads.getResources().getImage( "/images/talvatra/" + name + ".png" ), viewContext ) );
		register( ActionKeys.modifyMarkReplaced, new MarkReplacedAction( changesView, viewContext ) );
		register( ActionKeys.modifyRepair, FixAction.create( changesView, viewContext ) );
		register( ActionKeys.modifyResolve, new ConflictResolutionHandler( changesView, projectServices, viewContext ) );
		register( ActionKeys.modifyRevert, new RevertDialogListener( changesView, viewContext ) );
		register( ActionKeys.modifyMove, CopyMoveDropHandler.create( false, changesView, viewContext ) );
		register( ActionKeys.modifyPatchApply, SelectPatchFileAction.create( projectServices, contextHolder, projectContext, changesView, viewContext, projectServices ) );
		register( ActionKeys.modifyPatchCreate, new LocalPatchAction( changesView, projectServices, projectServices, viewContext ) );
		register( ActionKeys.queryCreatePatchBetweenUrls, new RepositoryPatchAction( changesView, projectServices, serviceContext, helper, projectServices, viewContext ) );
		register( ActionKeys.modifySmartMove, MoveDetector.create( changesView, commitSession, runnableManager, changeDetector, frame, projectContext, frame.getDisplayHolder(), eventLogger, viewContext ) );
		register( ActionKeys.modifyUpdateExclude, new ExcludeFromWorkingCopyAction( changesView, viewContext ) );
		register( ActionKeys.modifyUpdateMore, new UpdateSelectedAction( changesView, updateOptions, uiSettings.getFormatter(), viewContext ) );
		register( ActionKeys.modifyUpgrade, new UpgradeAction( changesView, viewContext ) );
		register( ActionKeys.windowChangesNext, changesPanel.createNextAction() );
		register( ActionKeys.windowChangesPrevious, changesPanel.createPreviousAction() );
		register( ActionKeys.windowChangesRefresh, changesPanel.getRefreshAction() );
		register( ActionKeys.windowChangesIgnoreWhitespaces, changesPanel.getIgnoreWhitespacesAction() );
		register( ActionKeys.windowChangesIgnoreCaseChanges, changesPanel.getIgnoreCaseAction() );
		register( ActionKeys.windowChangesSettings, changesPanel.createActionFor( windowHost ) );
		// Transaction window keys reuse objects the log panel already holds, except
		// mark-all-as-known, which is built from its work tree and toolbar state.
		register( ActionKeys.windowTransactionRefresh, logPanel.getContentProvider() );
		register( ActionKeys.windowTransactionMarkAsKnown, logPanel.getSelectionHandler() );
		register( ActionKeys.windowTransactionMarkAllAsKnown, MarkAllAsKnownAction.create( logPanel.getWorkTree(), context.getSelectionModel(), logPanel.getToolbarState() ) );
		register( ActionKeys.windowTransactionViewBranchesTags, logPanel.getPrimaryTask() );
		register( ActionKeys.windowTransactionViewAdditionalLocations, logPanel.getSecondaryTask() );
		register( ActionKeys.propertiesBugtraqEdit, new BugtraqRule( changesView, viewContext ) );
		register( ActionKeys.propertiesChangeMimeType, new MimeTypeAction( changesView, viewContext ) );
		register( ActionKeys.propertiesEdit, new PropertyActionEnabler( changesView, projectServices, viewContext ) );
		register( ActionKeys.propertiesEolStyle, new DiffNodeHandler( changesView, frame, viewContext ) );
		register( ActionKeys.propertiesExecutableProperty, new ExecutablePropertyAction( changesView, viewContext ) );
		register( ActionKeys.propertiesExternalsEdit, new EditExternalsAction( changesView, serviceContext, helper, projectServices, viewContext ) );
		register( ActionKeys.propertiesIgnoreEdit, new IgnorePropertyAction( changesView, projectServices, viewContext ) );
		register( ActionKeys.propertiesKeywordSubstitution, new KeywordsAction( changesView, viewContext ) );
		register( ActionKeys.propertiesMergeinfoEdit, new MergeInfoListener( changesView, viewContext ) );
		register( ActionKeys.propertiesSet, new PropertySetCommand( changesView, projectServices, projectServices, uiSettings.getFormatter(), viewContext ) );
		register( ActionKeys.projectCheckout, checkoutAction );
		register( ActionKeys.projectClose, new ProjectWatcher( changesView, frame, projectView ) );
		register( ActionKeys.projectCreateModule, this.registry );
		register( ActionKeys.projectDefaults, new BackgroundLoadTask( context.getProjectStore(), licenseHolder, windowHost ) );
		register( ActionKeys.projectEditWorkingCopy, new RelocationHandler( changesView, frame, progressTracker ) );
		if( !Platform2.isHeadless() )
		{
			register( ActionIds.PROJECT_EXIT, new ProjectExitAction( contextHolder.getWindows() ) );
		}
		register( ActionKeys.projectManager, new ProjectManagerAction( fileOpenHandler.getEditorTracker(), context.getProjectStore(), windowHost ) );
		register( ActionKeys.projectManageLogCaches, new ClearLogCacheAction( logCacheStore, frame, context.getEventBus(), windowHost, frame ) );
		register( ActionKeys.projectRepositorySetup, new SvnSetupTask( appPreferences, this.registry, repositoryProfiles, eventLogger, windowHost, changesView ) );
		register( ActionKeys.projectOpenWorkingCopy, new NodeLoadListener( fileOpenHandler, changesView, licenseHolder, windowHost ) );
		register( ActionKeys.projectRemoveWorkingCopy, new RemoveWorkingCopiesHandler( changesView, projectView, context.getProjectStore(), progressTracker ) );
		register( ActionKeys.projectSettings, new SettingsLoadTask( changesView, changeDispatcher, context.getProjectStore(), licenseHolder, progressTracker, projectView, projectView.getSelectionProvider(), projectView ) );
		register( ActionKeys.queryAnnotate, annotateBinding );
		register( ActionKeys.queryShowChanges, showChangesBinding );
		register( ActionKeys.queryExportBackup, ExportBackupAction.create( changesView, () -> projectServices.getConfiguration().getActionSettings().getExportBackupSettings(), viewContext ) );
		register( ActionKeys.queryDiffLocal, diffLocalBinding );
		register( ActionKeys.queryCompareWithHead, WorkingCopyCompareTask.create( changesView, frame, changeDetector, projectServices, eventLogger, viewContext ) );
		register( ActionKeys.queryCompareWithPrevious, RevisionCompareTask.create( changesView, frame, changeDetector, projectServices, eventLogger, viewContext ) );
		register( ActionKeys.queryCompareWithRevision, new ArbitraryRevisionTask( changesView, frame, changeDetector, projectServices, serviceContext, helper, eventLogger, viewContext ) );
		register( ActionKeys.queryCompare2Files, CompareTwoItemsListener.create( changesView, frame, projectServices, changeDetector, viewContext ) );
		register( ActionKeys.queryCompareTwoUrls, CompareRevisionsAction.create( changesView, projectServices, projectServices, comparisonServices, serviceContext, helper, projectServices, viewContext ) );
		register( ActionKeys.queryRemoteStateClear, ClearPendingAction.create( changesView, statusModel, viewContext ) );
		register( ActionKeys.queryRemoteStateRefresh, RefreshStatusAction.create( changesView, statusModel, projectView, appPreferences.getCommitSettings().getOptions(), viewContext, eventLogger ) );
		register( ActionKeys.queryLog, logBinding );
		register( ActionKeys.queryConflictSolver, ConflictSolverAction.create( changesView, statusModel, frame, appPreferences.getCommitSettings().getOptions(), viewContext, context.getMergeTools() ) );
		register( ActionKeys.queryConflicts, ConflictsAction.create( changesView, statusModel, viewContext ) );
		register( ActionKeys.queryRevisionGraph, revisionGraphBinding );
		register( ActionKeys.queryRepositoryBrowse, RepositoryBrowserAction.create( context ) );
		register( ActionKeys.tagAddTag, AddTagAction.create( changesView, helper, menuFactory, viewContext, context.getTracker() ) );
		register( ActionKeys.tagAddBranch, AddBranchAction.create( changesView, helper, menuFactory, viewContext, context.getTracker() ) );
		register( ActionKeys.tagBrowser, TagBrowserAction.create( changesView, pathContext, viewContext, context.getTracker() ) );
		register( ActionKeys.tagLayoutConfigure, ConfigureLayoutHandler.create( changesView, frame.getTagBranchLayouts(), viewContext ) );
		// A separate ColumnsSettingsAction with the same arguments is registered at
		// projectListProperties, so the two keys do not share an instance.
		register( ActionKeys.viewTableColumns, new ColumnsSettingsAction( changesView, statusTreeBrowser, context.getProjectDefaults(), viewContext, projectView ) );
		// The refresh task is a lambda handed to the view refresh action together with the log
		// work tree and the window host.
		register( ActionKeys.viewRefresh, RefreshViewAction.create( logPanel.getWorkTree(), () -> {
			// The selected directory is scanned again with all it holds, then the view is reloaded.
			final ViewNode item = changesView.getItem( false );
			// Without a selected item, or with one that lacks a location, no file event is sent
			// and only the view is refreshed.
			if( item != null && item.getNodeLocation() != null )
			{
				final FileEvent event = new FileEvent();
				event.setLocation( item.getNodeLocation() );
				// The file event for the location is sent before the view refresh.
				progressTracker.onAdd( event );
			}
			changesView.refresh();
		}, windowHost ) );
		register( ActionKeys.viewRemoteChanged, ViewFilterToggle.createRemoteFilter( changesView, viewContext, statusModel, projectView, changesView ) );
		register( ActionKeys.viewFilter, frame.getStatusModel().getFilterAction() );
		register( ActionKeys.viewUnversioned, ViewFilterToggle.createUnversionedFilter( changesView, viewContext, statusModel, projectView, changesView ) );
		register( ActionKeys.viewIgnored, ViewFilterToggle.createIgnoredFilter( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.viewRecursive, ViewFilterToggle.createSubdirectoryFilter( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.viewUnchanged, ViewFilterToggle.createUnchangedFilter( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.viewAssignedToChangeset, ViewFilterToggle.createChangeSetFilter( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.windowTransactionViewSettings, new TransactionSettingsHandler( logPanel, licenseHolder, windowHost ) );
		// Extra actions from the log panel's selection snapshot are registered too. The raw map is
		// cast entry by entry: a key that is not an ActionKey or a value that is not an Action
		// throws ClassCastException, and a null value becomes a NoOpAction in register.
		final Map bindings = frame.getLogPanel().getSelectionSnapshot();
		for( final ActionKey key : ( Set< ActionKey > )bindings.keySet() )
		{
			register( key, ( Action )bindings.get( key ) );
		}
		// Full screen is registered only where the window supports it; maximize and minimize
		// always are.
		if( BaseWindow.SUPPORTS_FULL_SCREEN )
		{
			register( BaseWindow.FULL_SCREEN_COMMAND, frame.getProjectFullScreenAction() );
		}
		register( BaseWindow.MAXIMIZE_COMMAND, frame.getMaximize() );
		register( BaseWindow.MINIMIZE_COMMAND, frame.getMinimize() );
		register( ActionKeys.projectListOpen, ProjectListActions.createOpen( changesView, viewContext, statusModel, projectView, changesView ) );
		register( ActionKeys.projectListMoveUp, ProjectListActions.createMoveUp( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.projectListMoveDown, ProjectListActions.createMoveDown( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.projectListAdd, new AddProjectAction( changesView, progressTracker, projectView, viewContext ) );
		register( ActionKeys.projectListRename, ProjectListActions.createRename( changesView, viewContext, statusModel, projectView, changesView ) );
		register( ActionKeys.projectListProperties, new ColumnsSettingsAction( changesView, statusTreeBrowser, context.getProjectDefaults(), viewContext, projectView ) );
		register( ActionKeys.projectListDelete, ProjectListActions.createDelete( changesView, statusModel, projectView, changesView ) );
		register( ActionKeys.projectListNewGroup, ProjectListActions.createNewGroup( changesView, statusModel, projectView, changesView ) );
		// The tools menu model supplies three actions, registered under the new project window,
		// new repository browser and transactions window ids.
		final ToolsMenuActions toolsMenuActions = context.getMenuModel();
		register( ActionIds.NEW_PROJECT_WINDOW, toolsMenuActions.primaryAction() );
		register( ActionIds.NEW_REPOSITORY_BROWSER, toolsMenuActions.secondaryAction() );
		register( ActionIds.SHOW_TRANSACTIONS_WINDOW, toolsMenuActions.tertiaryAction() );
		// Perspective and view actions are selected by plain string ids such as "main", "review"
		// and "changes".
		register( ActionKeys.windowPerspectiveSetMain, tableLayoutSpec.createPerspectiveAction( "main" ) );
		register( ActionKeys.windowPerspectiveSetReview, tableLayoutSpec.createPerspectiveAction( "review" ) );
		register( ActionKeys.windowMaximizeRestore, tableLayoutSpec.createMaximizeAction() );
		register( ActionKeys.windowHideView, tableLayoutSpec.createHideAction() );
		register( ActionKeys.windowChangesActivate, tableLayoutSpec.createActivateAction( "changes" ) );
		register( ActionKeys.windowDirectoriesActivate, tableLayoutSpec.createActivateAction( "directories" ) );
		register( ActionKeys.windowFilesActivate, tableLayoutSpec.createActivateAction( "files" ) );
		register( ActionKeys.windowOutputActivate, tableLayoutSpec.createActivateAction( "output" ) );
		register( ActionKeys.windowTransactionActivate, tableLayoutSpec.createActivateAction( "transactions" ) );
		// Built after every built-in registration from the same keyed registry and menu factory
		// registry, so providers receive the registries the built-in actions went into.
		final ActionRegisterServiceImpl service = new ActionRegisterServiceImpl( this.manager, menuFactory.getActionRegistry(), changesView, repositoryProfiles, viewContext, projectView );
		final List providers = context.getUiState().getProjectActionProviders();
		// Each provider from the UI state runs in list order with the same service; an element
		// that is not an IActionProvider throws ClassCastException at this cast.
		for( final IActionProvider provider : ( List< IActionProvider > )providers )
		{
			provider.createActions( service );
		}
	}

	/**
	 * Returns the import action created in the constructor.
	 */
	public Action getRegistry()
	{
		return this.registry;
	}

	/**
	 * Annotated nullable: a key that nothing was registered for, such as helpAbout in headless
	 * mode, can yield null.
	 */
	@Nullable
	public Action getTarget( @NotNull final ActionKey key )
	{
		if( key == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		return this.manager.findAction( key );
	}

	/**
	 * Each call binds its key: a null action is replaced with a NoOpAction, so a factory that
	 * returns null produces an inert entry rather than a gap.
	 */
	private void register( @NotNull final ActionKey name, Action action )
	{
		if( name == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if( action == null )
		{
			action = new NoOpAction();
		}
		// The action is first recorded with its key in the menu factory registry, then registered
		// with the keyed manager, which receives the action alone.
		this.targets.put( action, name );
		this.manager.register( action );
	}
}
