package talvatra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.SwtThreads;

/**
 * Appends the error log to a file in the settings directory and shows internal errors in a
 * message box that names the file.
 */
public final class ErrorLogFile implements LogWriter {
	private final File file;

	public ErrorLogFile(@NotNull File file) {
		this.file = file;
	}

	/**
	 * Only one write runs at a time per logger, and each write opens, appends to and closes the
	 * file.
	 */
	public synchronized void writeHeader(String header) {
		// The fixed pattern and the US locale keep the header format the same under any default
		// locale.
		write("==== " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + header, null);
	}

	public synchronized void writeLine(String line) {
		write(line, null);
	}

	public synchronized void writeThrowable(Throwable throwable) {
		if (throwable != null) {
			write(null, throwable);
		}
	}

	public void showInternalErrorDialog(String title, String message, String fileDescription, String intro, String email,
	                                    DialogHost host) {
		showMessage(host, title, message + "\n\n" + fileDescription + "\n\n" + file.getAbsolutePath());
	}

	public void showInternalErrorDialog(String title, String message, String fileDescription, String intro, String email,
	                                    String subject, String body, DialogHost host) {
		// body is a MessageFormat pattern in which {0} becomes the log file's absolute path;
		// apostrophes in it follow MessageFormat quoting rules.
		showMessage(host, title, message + "\n\n" + fileDescription + "\n\n" + intro + "\n\n" + subject + " (" + email + ")\n\n"
				+ MessageFormat.format(body, file.getAbsolutePath()));
	}

	private void showMessage(DialogHost host, String title, String text) {
		// Must run on the SWT thread, since it creates and opens widgets.
		SwtThreads.assertSwtThread();
		final Shell shell = host != null ? host.getShell() : null;
		// Without a host shell, a new top-level shell becomes the parent.
		final MessageBox box = new MessageBox(shell != null ? shell : new Shell(), SWT.ICON_ERROR | SWT.OK);
		box.setText(title);
		box.setMessage(text);
		box.open();
	}

	private void write(String line, Throwable throwable) {
		try {
			// Append mode, so earlier entries are kept and no handle stays open between calls.
			final PrintWriter writer = new PrintWriter(new FileWriter(file, true));
			try {
				if (line != null) {
					writer.println(line);
				}
				if (throwable != null) {
					throwable.printStackTrace(writer);
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			// When the file cannot be written, the line, or else the throwable's text, goes to
			// standard error, and the stack trace is lost.
			System.err.println(line != null ? line : String.valueOf(throwable));
		}
	}
}
