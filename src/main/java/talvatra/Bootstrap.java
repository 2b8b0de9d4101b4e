package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Start-up state shared by the launcher and the code that runs before or without it.
 */
public final class Bootstrap {
	private static volatile boolean initialized;

	private Bootstrap() {
	}

	public static synchronized void initialize() {
		// Repeated calls do nothing; the lock lets only one call set the flag and log.
		if ( initialized )
			return;
		initialized = true;
		LoggerFactory3.getLogger( "talvatra.bootstrap" ).debug( "initialized" );
	}

	public static void ensureInitialized() {
		// The volatile flag lets the usual already-initialized case skip the lock.
		if ( !initialized )
			initialize();
	}

	public static void refreshMenu() {
		todo( "refresh menu" );
	}

	/**
	 * Only logs the note at debug level.
	 */
	public static void todo( @NotNull String note ) {
		LoggerFactory3.getLogger( "talvatra.bootstrap" ).debug( "todo: " + note );
	}
}
