package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.MenuFactory;
import com.miratra.app.gui.SwtThreads;
import com.miratra.app.gui.TextResources;
import com.miratra.sc.filemonitor.FileMonitor;

/**
 * Starts the client: hands the request to a running instance if there is one, otherwise sets up
 * settings, logging, the display, the license, the services and the first window.
 */
public final class TalvaTraLauncher extends CommandLineApp {

	private static final String OPTION_TRANSACTIONS = "transactions";
	private static final String OPTION_REPOSITORY_BROWSER = "repository-browser";

	public static void main( String[] args ) {
		new TalvaTraLauncher( args ).runWithArguments();
	}

	private TalvaTraLauncher( @NotNull String[] args ) {
		super( AppInfo.getProductShortName(), args );
	}

	@Override
	protected void configureOptions( OptionParser parser ) {
		super.configureOptions( parser );
		parser.accepts( OPTION_TRANSACTIONS, "open the transactions window" );
		parser.accepts( OPTION_REPOSITORY_BROWSER, "open the repository browser" );
		parser.nonOptions( "the working copy or file to open" );
	}

	@Override
	protected void execute( OptionSet options ) {
		if ( options.has( "help" ) ) {
			printHelp();
			return;
		}

		final List pathArguments = options.nonOptionArguments();
		// Only the first path is used. It is made absolute so it means the same file to a running
		// instance, whose working directory may differ.
		final File path = pathArguments.isEmpty() ? null : new File( String.valueOf( pathArguments.get( 0 ) ) ).getAbsoluteFile();
		final boolean transactions = options.has( OPTION_TRANSACTIONS );
		final boolean repositoryBrowser = options.has( OPTION_REPOSITORY_BROWSER );

		// Only a failed lock means another instance runs, and this one ends only if that instance
		// takes the request; if sending fails, startup goes on.
		if ( !LockFiles.tryLock( ShellCommandServer.lockFile(), false )
				&& ShellCommandServer.sendRequest( false, path != null ? path.getPath() : null, transactions, repositoryBrowser ) )
			return;

		checkJavaVersion( "17" );

		ProjectDirs projectDirs = ProjectDirs.create( AppContext3.getVersionInfo().getVersion(), ProjectDirs.getBaseDir() );
		// The settings directory must exist before the properties file is extracted into it.
		FileUtils2.ensureDirectory( projectDirs.getSettingsDir() );
		final PropertyFileLoader propertyFileLoader = new PropertyFileLoader( new File( projectDirs.getSettingsDir(), AppInfo.getProductShortName() + ".properties" ) );
		propertyFileLoader.extractResource( "/talvatra/" + AppInfo.getProductShortName() + ".properties" );
		propertyFileLoader.applyProperties();
		// Everything below uses the relocated directories, so the properties have to be applied
		// first.
		projectDirs = propertyFileLoader.relocate( projectDirs );

		// Logging is not set up yet, so an extraction failure goes to standard error and startup
		// continues.
		try {
			extractSwtLibraries( projectDirs );
			extractJnaLibraries( projectDirs.getSettingsDir() );
		} catch ( IOException e ) {
			System.err.println( "Could not extract the native libraries: " + e.getMessage() );
		}
		configureEnvironment();

		// The log sink needs the final directories and is made before the error handler, which
		// writes to it.
		final Log4jLoggerFactory logSink = createLogSink( projectDirs );
		final String version = AppContext3.getAppInfo().getFullVersion();
		InternalErrorHandler.install( version, logSink, new ErrorLogFile( new File( projectDirs.getSettingsDir(), "errors.txt" ) ), Platform2.isMacOs() );
		final Logger3 logger = LoggerFactory3.getLogger( "talvatra.startup" );
		logger.info( AppInfo.getProductName() + " " + version + " started" );

		final ServerSocket serverSocket;
		try {
			// The socket is bound before the display exists; if binding fails, the process exits
			// with -1 and no window.
			serverSocket = ShellCommandServer.bind();
		} catch ( IOException e ) {
			logger.error( "Could not start the command server", e );
			System.exit( -1 );
			return;
		}

		final Display display = createDisplay( projectDirs );
		DialogHelper.setImages( Collections.singletonList( Icons.getSymbolIcon() ) );
		final ProgressLog progress = SplashScreen.show( loadSplashImage( display ), display, SWT.COLOR_WHITE );
		progress.setMessage( "Checking license" );

		final LicenseManager licenseManager = new TalvaTraLicenseManager( projectDirs.getAppRoot(), AppContext3.getBuildInfo().getBuildDate() );
		licenseManager.setTargetDirectory( projectDirs.getSettingsDir() );
		// An existing license file in the settings directory is left alone. Otherwise a bundled
		// one is copied, and a new file is created only if there is none or the copy did not
		// happen.
		if ( !licenseManager.getTargetLicenseFile().exists() ) {
			final File bundledLicense = licenseManager.findLicenseFile();
			try {
				if ( bundledLicense == null || !copyFileIfAbsent( bundledLicense.getName(), bundledLicense.getParentFile(), projectDirs.getSettingsDir() ) )
					licenseManager.createLicenseFile();
			} catch ( IOException e ) {
				logger.error( "Could not create the license file", e );
			}
		}
		final LicenseState initialState = licenseManager.checkLicenseFile();
		final ValueHolder licenseCheck = new ValueHolder( new LicenseCheckResult( initialState ), true );

		progress.setMessage( "Loading settings" );
		final Set corruptFiles = new HashSet();
		final SettingsManager settingsManager = new SettingsManager( projectDirs, corruptFiles );
		final TextResources textResources = new TextResources( "com.miratra.app.gui.texts" );
		final TaskQueue licenseTasks = new TaskQueue( Thread.currentThread().getThreadGroup(), "License" );

		final LicenseCheckTask licenseCheckTask = new LicenseCheckTask( this, licenseCheck,
				new LicenseWizardCallback( settingsManager, licenseManager, licenseCheck, textResources, licenseTasks ) );
		// The check runs on its own thread while this thread keeps dispatching SWT events, so a
		// wizard opened by the check can work. The wake in finally lets the loop see the thread's
		// end even when the check throws.
		final Thread licenseThread = new Thread( new Runnable() {
			public void run() {
				try {
					licenseCheckTask.run();
				} finally {
					display.wake();
				}
			}
		}, "License-Check" );
		licenseThread.start();
		while ( licenseThread.isAlive() ) {
			if ( !display.readAndDispatch() )
				display.sleep();
		}
		// A check that was not allowed ends the program without opening a window.
		if ( !( (LicenseCheckResult)licenseCheck.getValue() ).isAllowed() ) {
			System.exit( 0 );
			return;
		}

		final License license = licenseManager.getLicense();
		// A demo license sets no license id.
		AppContext3.getInstance().setLicenseId( license.isDemo() ? null : license.getEmail() );
		settingsManager.apply( license );
		final NotificationService notices = settingsManager.getNotifications();
		reportLicenseNotices( initialState, license, notices, textResources );
		reportCorruptSettings( notices, corruptFiles );
		final VendorLinks vendorLinks = new VendorLinks();
		reportSupportStatus( license, vendorLinks, notices );

		progress.setMessage( "Starting services" );
		final WorkspaceContext workspaceContext = startServices( projectDirs, licenseManager, vendorLinks, settingsManager, serverSocket, display );

		progress.setMessage( "Opening window" );
		// The transactions window wins over the repository browser, and the path is used only for
		// the regular frame.
		if ( transactions )
			workspaceContext.openTransactions();
		else if ( repositoryBrowser )
			workspaceContext.openRepositoryBrowser();
		else
			workspaceContext.openFrame( path );

		SplashScreen.hideSplashAsync();
		// The loop runs until the display is disposed; the process then exits with 0.
		SwtThreads.runEventLoop();
		System.exit( 0 );
	}

	/**
	 * Starts what runs behind the license check: the application's services, the workspace and the
	 * command server, which from then on answers the requests of later starts.
	 */
	@NotNull
	static WorkspaceContext startServices( @NotNull ProjectDirs projectDirs, @NotNull LicenseManager licenseManager, @NotNull VendorLinks vendorLinks,
	                                       @NotNull SettingsManager settingsManager, @NotNull ServerSocket serverSocket, @NotNull Display display ) {
		final Logger4 processLogger = new TaskQueue( Thread.currentThread().getThreadGroup(), "File-Monitor" );
		final FileMonitor fileMonitor = FileMonitor.create( projectDirs.getSettingsDir(), processLogger );
		final TaskQueue messages = new TaskQueue( Thread.currentThread().getThreadGroup(), "Messages" );
		final AppContext appContext = new AppContext( projectDirs, licenseManager, vendorLinks, settingsManager,
				settingsManager.getSettings(), fileMonitor, serverSocket, messages, messages, display );
		final TalvaTraServicesImpl services = appContext.getWorkspace();
		final ServiceContainer serviceContainer = appContext.getFileTable();
		final TrayIndicator trayIndicator = TrayIndicatorFactory.create( settingsManager.getSettings().getUiSettings().getNestInTrayForRegularStartupFlag(),
				appContext.getTaskExecutor(), Collections.singleton( Icons.getSymbolIcon() ), null, new MenuFactory() {
					public Menu createMenu( Shell shell ) {
						final ToolsMenuActions tools = appContext.getMenuModel();
						return new MenuBuilder( false, shell ).add( tools.primaryAction() ).add( tools.secondaryAction() ).add( tools.tertiaryAction() ).build();
					}
				} );
		final StartupProjectOpener projectOpener = new StartupProjectOpener( appContext, vendorLinks );
		final WorkspaceContext workspaceContext = new WorkspaceContext( trayIndicator, settingsManager.getServer(), projectOpener,
				appContext, settingsManager.getSettings(), settingsManager.getUiSettings(),
				settingsManager.getTagBranchLayouts(), settingsManager.getLogCache(), settingsManager.getRepositories(),
				appContext.getTunnels(), serviceContainer, settingsManager.getAccelerators(), new ProjectStore( appContext ),
				appContext.asSelf(), settingsManager.getProjects(), settingsManager.getTools(), appContext.getMenuModel(),
				settingsManager.getTransactions(), services, appContext.getFactoryRegistry(), licenseManager,
				appContext.getLifecycleHooksRef(), processLogger, appContext.getContextProvider(), appContext );

		// Commands are registered before the server starts, so no request arrives before its
		// handler exists.
		final ShellCommandServer commandServer = new ShellCommandServer( workspaceContext, appContext.getCrashReporterRef(), fileMonitor, serverSocket );
		commandServer.registerCommands();
		appContext.getCrashReporterRef().waitForCallback();
		// Disposing the display closes the application context; a failure there is only logged.
		display.disposeExec( new Runnable() {
			public void run() {
				try {
					appContext.close();
				} catch ( IOException e ) {
					LoggerFactory3.getLogger( "talvatra.settings" ).error( "failed to save settings", e );
				}
			}
		} );
		commandServer.start();
		return workspaceContext;
	}

	private void reportLicenseNotices( @NotNull LicenseState initialState, @NotNull License license, @NotNull NotificationService registry,
	                                   @NotNull TextResources textResources ) {
		// The two expiry notices exclude each other. The time-limit notice is separate and only
		// for non-demo licenses that have an end date.
		if ( initialState == LicenseState.DEMO_EXPIRED ) {
			registry.register( new DemoExpiredNotice( this, "demo-expired", null, "Your evaluation period has expired.",
					NoticeSeverity.WARNING, null, true, textResources ) );
		} else if ( initialState == LicenseState.OUTDATED ) {
			registry.register( new FreeUpdatesExpiredNotice( this, "free-updates-expired", null,
					"Your free updates period has expired.", NoticeSeverity.WARNING, null, true, textResources ) );
		}
		if ( license.getValidUntil() != null && !license.isDemo() ) {
			registry.register( new TimeLimitedLicenseNotice( this, "time-limited-license", null,
					"Your license is limited in time.", NoticeSeverity.INFO, null, true ) );
		}
	}

	@NotNull
	private static Log4jLoggerFactory createLogSink( @NotNull ProjectDirs projectDirs ) {
		final String logConfigName = "log4j.properties";
		final File logConfig = new File( projectDirs.getSettingsDir(), logConfigName );
		// A log configuration already in the settings directory is kept. The bundled one is
		// extracted only when copying did not happen and no file exists.
		if ( !copyIfAbsent( logConfigName, projectDirs ) && !logConfig.isFile() )
			new PropertyFileLoader( logConfig ).extractResource( "/talvatra/" + logConfigName );
		return Log4jLoggerFactory.fromProperties( logConfig );
	}

	@NotNull
	private static Image loadSplashImage( @NotNull Display display ) {
		final InputStream stream = TalvaTraLauncher.class.getResourceAsStream( "splash.png" );
		try {
			return new Image( display, stream );
		} finally {
			// The stream is closed even when creating the image fails.
			FileUtils2.closeQuietly( stream );
		}
	}

	/**
	 * Shows the set-up wizard until the license allows running; leaving the wizard ends the
	 * program.
	 */
	private final class LicenseWizardCallback implements FileCallback {
		private final SettingsManager settingsManager;
		private final LicenseManager licenseManager;
		private final ValueHolder licenseCheck;
		private final TextResources textResources;
		private final Logger4 tasks;

		LicenseWizardCallback( SettingsManager settingsManager, LicenseManager licenseManager, ValueHolder licenseCheck,
		                       TextResources textResources, Logger4 tasks ) {
			this.settingsManager = settingsManager;
			this.licenseManager = licenseManager;
			this.licenseCheck = licenseCheck;
			this.textResources = textResources;
			this.tasks = tasks;
		}

		public void accept( File file ) {
			// The splash is hidden before the wizard opens.
			SplashScreen.hideSplashAsync();
			while ( !( (LicenseCheckResult)licenseCheck.getValue() ).isAllowed() ) {
				final ModelProvider2 wizard = new ModelProvider2( TalvaTraLauncher.this, settingsManager, licenseManager, textResources, tasks );
				// Any result code other than 2 ends the loop with the check result unchanged.
				// Otherwise the license file is read again.
				if ( wizard.getResultCode() != 2 )
					return;
				licenseCheck.setValue( new LicenseCheckResult( licenseManager.checkLicenseFile() ) );
			}
		}
	}
}
