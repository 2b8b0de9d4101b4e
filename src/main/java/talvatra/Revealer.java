package talvatra;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Shows a directory in the platform's file manager. The command runs off the SWT thread; a
 * failure is reported back on it.
 */
public abstract class Revealer {
	/**
	 * Runs the file manager command off the calling thread.
	 */
	private final Logger4 executor;

	protected Revealer(@NotNull Logger4 executor) {
		this.executor = executor;
	}

	protected abstract void onRevealFailed(IOException e, File directory);

	/**
	 * False where no file manager command is known.
	 */
	public boolean canReveal() {
		// On other systems only xdg-open found on PATH counts; reveal uses the same three
		// commands.
		return Platform2.isWindows() || Platform2.isMacOs() || findOnPath("xdg-open") != null;
	}

	public String getFileManagerName() {
		if (Platform2.isWindows())
			return "Explorer";
		if (Platform2.isMacOs())
			return "Finder";
		return "file manager";
	}

	public void reveal(@NotNull final File directory) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					final String command = Platform2.isWindows() ? "explorer" : Platform2.isMacOs() ? "open" : "xdg-open";
					// The process is not awaited, so a nonzero exit goes unreported; only a failed
					// start reaches onRevealFailed.
					new ProcessBuilder(command, directory.getAbsolutePath()).start();
				} catch (final IOException e) {
					SwtThreads.runAsync(new Runnable() {
						public void run() {
							onRevealFailed(e, directory);
						}
					}, true);
				}
			}
		});
	}

	private static File findOnPath(String name) {
		// Without PATH no command can be found.
		final String path = System.getenv("PATH");
		if (path == null)
			return null;
		final String[] dirs = path.split(File.pathSeparator);
		// The first executable match in PATH order wins.
		for (int i = 0; i < dirs.length; i++) {
			final File file = new File(dirs[i], name);
			if (file.canExecute())
				return file;
		}
		return null;
	}
}
