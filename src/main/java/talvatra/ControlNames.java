package talvatra;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Names of objects for logs, told apart by their identity, and facts about the running VM.
 */
public final class ControlNames {
	/**
	 * With the "debug.showClassNames" property, objects are also named by their class.
	 */
	public static final boolean SHOW_CLASS_NAME = SystemProperties.getPrefixedBoolean("debug.showClassNames", false);

	/**
	 * Computed once when the class loads; a debugger attached later is not noticed.
	 */
	private static final boolean DEBUGGING = isDebuggerAttached();

	private ControlNames() {
	}

	/**
	 * "@" and the identity hash in hex, e.g. "@1b6d3586"; "null" for null.
	 */
	@NotNull
	public static String describe(@Nullable Object object) {
		// Identity hashes are not unique, so two live objects can print the same name.
		return object == null ? "null" : "@" + Integer.toHexString(System.identityHashCode(object));
	}

	@NotNull
	public static String getIdSuffix(@Nullable Object object) {
		return describe(object);
	}

	/**
	 * The simple class name and the identity, e.g. "Shell@1b6d3586".
	 */
	@NotNull
	public static String shortName(@Nullable Object object) {
		return object == null ? "null" : object.getClass().getSimpleName() + describe(object);
	}

	@NotNull
	public static String nameOf(@Nullable Object object) {
		return shortName(object);
	}

	@NotNull
	public static String getName(@Nullable Object object) {
		return shortName(object);
	}

	/**
	 * The full class name and the identity.
	 */
	@NotNull
	public static String toDebugString(@Nullable Object object) {
		return object == null ? "null" : object.getClass().getName() + describe(object);
	}

	@NotNull
	public static String stackTraceOf(@NotNull Throwable throwable) {
		StringWriter writer = new StringWriter();
		// The autoflush writer makes the trace reach the StringWriter before toString reads it.
		throwable.printStackTrace(new PrintWriter(writer, true));
		return writer.toString();
	}

	@NotNull
	public static String getThreadSuffix(@NotNull Thread thread) {
		// The thread id, e.g. "#1".
		return "#" + thread.getId();
	}

	public static boolean isAssertionsEnabled() {
		boolean enabled = false;
		// The assignment inside the assert runs only when assertions are enabled for this class;
		// otherwise false is returned.
		assert enabled = true;
		return enabled;
	}

	public static boolean isHeadless() {
		return java.awt.GraphicsEnvironment.isHeadless();
	}

	/**
	 * With the "legacy" property, the status cache runs as its first version did.
	 */
	public static boolean isLegacy() {
		// Unlike isDebugging, these property flags are read again on every call.
		return SystemProperties.getPrefixedBoolean("legacy", false);
	}

	/**
	 * With the "quiet" property, warnings about property names are not printed.
	 */
	public static boolean isQuiet() {
		return SystemProperties.getPrefixedBoolean("quiet", false);
	}

	/**
	 * With the "offline" property, local repositories are not answered with the system user's name.
	 */
	public static boolean isOffline() {
		return SystemProperties.getPrefixedBoolean("offline", false);
	}

	/**
	 * With the "compact" property, interval spinners start at 1 instead of 0.
	 */
	public static boolean isCompact() {
		return SystemProperties.getPrefixedBoolean("compact", false);
	}

	/**
	 * With the "nativeStyle" property, interval fields start at 1 instead of 0.
	 */
	public static boolean useNativeStyle() {
		return SystemProperties.getPrefixedBoolean("nativeStyle", false);
	}

	/**
	 * True when the VM was started with a debugger agent.
	 */
	public static boolean isDebugging() {
		return DEBUGGING;
	}

	private static boolean isDebuggerAttached() {
		for (Iterator i = ManagementFactory.getRuntimeMXBean().getInputArguments().iterator(); i.hasNext();) {
			String argument = (String) i.next();
			// Matches the JDWP agent in both its -agentlib and -Xrunjdwp forms.
			if (argument.startsWith("-agentlib:jdwp") || argument.startsWith("-Xrunjdwp"))
				return true;
		}
		return false;
	}
}
