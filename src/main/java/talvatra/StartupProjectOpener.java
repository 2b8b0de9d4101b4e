/*
 * Opens or activates a project frame when the application is asked to open a directory, and shows
 * the demo reminder on the way. accept runs on the SWT thread. It shows the reminder first, then
 * activates a frame already showing the directory, or else opens a new frame and picks a project
 * from the directory, from the startup settings or through a dialog, before starting the update
 * check. The firstStart flag is kept across calls, so only the first newly opened frame takes the
 * first-start path.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;

import com.miratra.app.gui.SwtThreads;
import com.miratra.svn.status.StatusScanner;

final class StartupProjectOpener implements FileCallback
{
	private static final Logger3 logger;
	private final AppContext context;
	final SettingsProvider2 settings;
	private boolean firstStart;

	public StartupProjectOpener( @NotNull final AppContext context, @NotNull final SettingsProvider2 commonSettingsCallback )
	{
		this.firstStart = true;
	
		if( context == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		if( commonSettingsCallback == null )
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		this.context = context;
		this.settings = commonSettingsCallback;
	}

	public void accept( @Nullable final File currentDir )
	{
		SwtThreads.assertSwtThread();
		this.showDemoReminder();
		final ProjectFrame projectFrame = findOpenProject( currentDir, this.context.getSettingsStore() );
		if( projectFrame != null )
		{
			projectFrame.activate();
		}
		else
		{
			// The flag is read and cleared before opening, so each later call takes the
			// non-first-start branch even if this one throws.
			final boolean firstStart = this.firstStart;
			this.firstStart = false;
			// Only an existing directory is passed on; a plain file or a missing path opens the
			// frame without a directory.
			this.openProjectOrFile( this.context.openContextFrame(), ( currentDir != null && currentDir.isDirectory() ) ? currentDir : null, firstStart );
			this.sendStartupMessage();
		}
	}

	private void sendStartupMessage()
	{
		// The update check runs only while the lifecycle hooks reference is unset. One proxy
		// password prompt is shared by the requested upgrade and the background check, which run
		// in that order.
		if( !this.context.getLifecycleHooksRef().isSet() )
		{
			final UpdateChecker updateCheckerRef = this.context.getUpdateCheckerRef();
			final PasswordPromptProvider proxyPasswordRequestHandler = new PasswordPromptProvider( this.getConfig().getProxyPassword(), null );
			updateCheckerRef.upgradeIfRequested( proxyPasswordRequestHandler );
			updateCheckerRef.checkInBackground( this.context.getEventBus(), proxyPasswordRequestHandler );
		}
	}

	private void showDemoReminder()
	{
		final LicenseManager appState = this.context.getAppSettings();
		final License license = appState.getLicense();
		if( !license.isDemo() )
		{
			return;
		}
		final ReminderState reminderState = this.getConfig().getReminderState();
		if( !reminderState.isDue() )
		{
			return;
		}
		final boolean enterprise = license.isEnterprise();
		final boolean available = appState.isEvaluation();
		// The id joins the build number and the current time in whole seconds, so build 812 at
		// 1000 seconds after the epoch gives "demo-reminder-812-1000"; two showings in the same
		// second share an id.
		final String otherCause = "demo-reminder-" + AppContext3.getBuildInfo().getBuildNumber() + "-" + System.currentTimeMillis() / 1000L;
		final String linkMessage = ReminderMessages.format( license.getDemoUntil(), enterprise, available );
		final DemoReminderNotice demoReminderNotice = new DemoReminderNotice( this, otherCause, null, linkMessage, NoticeSeverity.INFO, null, true, enterprise );
		this.context.getLinks().register( demoReminderNotice );
		// Marked shown only after the notice is registered, so a failure while building the notice
		// skips the markShown call.
		reminderState.markShown();
	}

	private void openProjectOrFile( final ProjectFrame frame, @Nullable File directory, final boolean firstStart )
	{
		SwtThreads.assertSwtThread();
		final DialogHost window = frame.getWindow();
		if( directory != null )
		{
			try
			{
				// If canonicalization fails, the directory is dropped and the code falls through
				// to the startup branches below, as if none was given.
				directory = directory.getCanonicalFile();
			}
			catch( IOException canonical )
			{
				StartupProjectOpener.logger.error( canonical );
				directory = null;
			}
		}
		if( directory != null )
		{
			WorkingCopyProject projectForFile = ProjectLookup.findMatchingRoot( this.context.getProjectList(), directory );
			RepositoryLocation selection;
			if( projectForFile == null )
			{
				// For an unknown directory, the working copy root is found and becomes the project
				// directory, so /w/a/b inside a working copy at /w/a yields a project for /w/a. On
				// SVNException the given directory is kept and no selection is made.
				try
				{
					final WorkspaceLock workspaceLock = new WorkspaceLock( new DefaultSVNOptions() );
					final File wcRootDir = StatusScanner.getWcRoot( directory, workspaceLock, true ).getAbsPath();
					selection = new RepositoryLocation( PathUtils.relativize( wcRootDir, directory ), new LocationRoot( wcRootDir, null ) );
					directory = wcRootDir;
				}
				catch( SVNException e )
				{
					StartupProjectOpener.logger.error( e.getMessage(), e );
					selection = null;
				}
				projectForFile = WorkingCopyProject.create( directory, this.context.getProjectDefaults() );
			}
			else
			{
				// For a known project, the selection is placed relative to the project root that
				// contains the directory.
				final File root = projectForFile.getRoots().findRoot( directory );
				selection = new RepositoryLocation( PathUtils.relativize( root, directory ), new LocationRoot( root, null ) );
			}
			frame.refresh();
			frame.setProject( projectForFile, selection );
		}
		else if( !firstStart )
		{
			this.openStartupProject( frame );
		}
		else if( SshAuthenticationWizard.isInitialized() )
		{
			// The wizard's primary choice disposes the frame's shell only once validated; its
			// secondary choice falls back to the configured startup project.
			final SshAuthenticationWizard wizard = new SshAuthenticationWizard( this.getConfig().getSvnserveSettings(), this.context.getIconProvider(), this.context.getEventBus(), window );
			wizard.addListener(new PrimaryChoiceListener() {
				@Override
				protected void onPrimary()
				{
					if( wizard.isValidated() )
					{
						frame.getMainPanel().getShell().dispose();
					}
				}
	
				@Override
				protected void onSecondary()
				{
					openStartupProject( frame );
				}
			});
		}
		else
		{
			// Startup may first ask about obsolete projects; openStartupProject runs afterwards
			// either way.
			this.runWhenReady( window, StartupProjectOpener.logger, new Runnable()
			{
				@Override
				public void run()
				{
					StartupProjectOpener.this.openStartupProject( frame );
				}
			});
		}
	}

	private void openStartupProject( final ProjectFrame frame )
	{
		final StartupMode startupMode = this.getConfig().getStartupSettings().getMode();
		// Startup modes other than LOADED and LAST_PROJECT open nothing.
		if( startupMode == StartupMode.LOADED )
		{
			this.openLoadedProjects( frame );
		}
		else if( startupMode == StartupMode.LAST_PROJECT )
		{
			final WorkingCopyProject lastProject = ( WorkingCopyProject ) this.context.getProjectList().getLastProject();
			// A missing last project, or one already shown in some frame, falls back to the
			// project selection page.
			if( lastProject == null || isProjectOpen( this.context, lastProject ) )
			{
				this.openLoadedProjects( frame );
			}
			else
			{
				frame.refresh();
				frame.setProject( lastProject, null );
			}
		}
	}

	private void runWhenReady( final DialogHost window, final Logger3 logger, final Runnable task )
	{
		// The task runs at once when waiting is disabled or when there are no standalone roots;
		// otherwise it runs after the dialog reports a result.
		if( !this.getConfig().getStartupSettings().isWaitingEnabled() )
		{
			task.run();
			return;
		}
		final ProjectList list = this.context.getProjectList();
		final Collection< WorkingCopyProject > obsolete = ProjectLookup.findStandaloneRoots( list );
		if( obsolete.isEmpty() )
		{
			task.run();
			return;
		}
		final ObsoleteProjectsDialog obsoleteProjectsDialog = new ObsoleteProjectsDialog( obsolete, window );
		obsoleteProjectsDialog.open( new PrimaryChoiceListener()
		{
			@Override
			public void onResult( final int result )
			{
				// The task runs after the superclass handling whatever the result is, so startup
				// continues whether or not obsolete projects were removed.
				super.onResult( result );
				task.run();
			}

			@Override
			protected void onPrimary()
			{
				for( final WorkingCopyProject obsoleteProject : ( Set< WorkingCopyProject > )obsoleteProjectsDialog.getSelected() )
				{
					// A removal is logged only when the list reports that it removed the project.
					if( list.removeProject( obsoleteProject ) )
					{
						logger.info( "Removed obsolete project '" + obsoleteProject.getName() + " (" + obsoleteProject.getRoots() + ")." );
					}
				}
			}
		});
	}

	private void openLoadedProjects( final ProjectFrame frame )
	{
		SwtThreads.assertSwtThread();
		final DialogHost window = frame.getWindow();
		final ProjectSelectionPage projectSelectionPage = new ProjectSelectionPage( this.context.getProjectList(), this.context.getServices().getUiSettings().getFormatter(), frame.getDisplayHolder(), window );
		projectSelectionPage.addListener(new PrimaryChoiceListener() {
			@Override
			protected void onPrimary()
			{
				final List< Object > selectedProjects = projectSelectionPage.getSelectedProjects();
				// Selected projects take priority; with none selected, the checkout, open and
				// create-module choices are tried in that order, and create-module is the
				// fallback.
				if( selectedProjects.size() > 0 )
				{
					frame.getToolbar().reloadNodes( selectedProjects );
				}
				else if( projectSelectionPage.isCheckoutSelected() )
				{
					frame.applyTheme( ActionKeys.projectCheckout );
				}
				else if( projectSelectionPage.isOpenSelected() )
				{
					frame.applyTheme( ActionKeys.projectOpenWorkingCopy );
				}
				else
				{
					frame.applyTheme( ActionKeys.projectCreateModule );
				}
			}
		});
	}

	private AppPreferences getConfig()
	{
		return this.context.getConfig();
	}

	@Nullable
	private static ProjectFrame findOpenProject( @Nullable final File currentDir, final ContextHolder contextHolder )
	{
		// Returns the first matching project frame in window-list order. A frame without a project
		// matches only when no directory was given and the frame is not loaded; a frame with a
		// project matches only when the directory lies under one of its roots.
		for( final AbstractWindow item : ( Collection< AbstractWindow > )contextHolder.getWindows().getList() )
		{
			if( !( item instanceof ProjectFrame ) )
			{
				continue;
			}
			final ProjectFrame frame = ( ProjectFrame )item;
			final WorkingCopyProject project = frame.getProject();
			if( project == null )
			{
				if( frame.isLoaded() || currentDir != null )
				{
					continue;
				}
				return frame;
			}
			else
			{
				if( currentDir == null || project.getRoots().findRoot( currentDir ) == null )
				{
					continue;
				}
				return frame;
			}
		}
		return null;
	}

	private static boolean isProjectOpen( final AppContext appContext, final WorkingCopyProject project )
	{
		for( final AbstractWindow item : ( Collection< AbstractWindow > )appContext.getSettingsStore().getWindows().getList() )
		{
			if( !( item instanceof ProjectFrame ) )
			{
				continue;
			}
			final ProjectFrame projectFrame = ( ProjectFrame )item;
			// Matches by identity, so an equal but separate WorkingCopyProject instance does not count as
			// open.
			if( projectFrame.getProject() != project )
			{
				continue;
			}
			return true;
		}
		return false;
	}

	static
	{
		logger = LoggerFactory3.getLogger( "talvatra.startup" );
	}
}
