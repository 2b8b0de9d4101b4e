/*
 * Writes a connection log file into the settings directory and hands its open stream to the global
 * log dispatcher, so the dispatcher can keep writing to it after the header. exportLog asks the
 * user through a dialog first and writes the file only when the primary choice is taken. writeLog
 * writes it at once with no dialog. The header holds the version, system information lines, the
 * memory limit and license details.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConnectionLog {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.actions.enableDebugLog");

  private final License license;
  private final File logFile;

  public ConnectionLog(@NotNull ProjectDirs settingsPaths, @NotNull License license) {
    this.license = license;
    // The file name is fixed, and each write replaces the file because the output stream is opened
    // without append.
    this.logFile = new File(settingsPaths.getSettingsDir(), "connection.log");
  }

  public void writeLog() {
    // Without a dialog host, an I/O failure is only logged and never shown.
    writeLogFile(null);
  }

  public void exportLog(@NotNull final DialogHost context) {
    // When logging is already active, no new file is written; the user is only told where the
    // current file is.
    if (LogDispatcher.getInstance().isActive()) {
      DialogHelper.showError(ConnectionLoggingStrings.getConnectionLoggingName(), ConnectionLoggingStrings.getLoggingAlreadyEnabled(), ConnectionLoggingStrings.getSendLogFileMessage(logFile), false, context);
    } else {
      final ButtonsDialog dialog = new ButtonsDialog(ConnectionLoggingStrings.getConnectionLoggingName(), ConnectionLoggingStrings.getEnableLoggingQuestion(),
                                                     ConnectionLoggingStrings.getEnableLoggingWarning(logFile), ConnectionLoggingStrings.getEnableButtonLabel(), false,
                                                     null, new LogLineListener(this), context);
      // The file is written only on the primary choice; LogLineListener opens any link string the
      // dialog passes to it.
      dialog.open(new WriteLogTask(this, context));
    }
  }

  void writeLogFile(@Nullable final DialogHost context) {
    final FileOutputStream out;
    try {
      out = new FileOutputStream(logFile);

      final PrintWriter writer = new PrintWriter(new OutputStreamWriter(new PlainWriter(out)));
      writer.println("TalvaTra version " + AppContext3.getAppInfo().getFullVersion());
      for (final String line : (List<String>) SystemInfo.getLines()) {
        writer.println(line);
      }
      // 1024 << 10 is 1,048,576 bytes, so a heap limit of 536,870,912 bytes prints as 512.0MB.
      final double mb = (double) (1024 << 10);
      writer.println("Maximum memory limit is " + ((double) Runtime.getRuntime().maxMemory()) / mb + "MB.");
      writer.println("License type is \'" + license.getDisplayName(true) + "(" + license.getLicenseCount() + ")\'.");
      writer.flush();
    } catch (final FileNotFoundException e) {
      log.error(e.getMessage(), e);
      if (context != null) {
        final String commandTitle = "Processing Command";
        final String title = commandTitle;
        DialogHelper.showWarning(title, "An I/O-error occurred." + "\n\n" +
                                        "Details:" + "\n" +
                                        e.getMessage(), null, false, context);
      }
      // Returning here means the dispatcher never receives a stream that failed to open.
      return;
    }

    // The stream is not closed here; it stays open after the header is flushed and passes to the
    // dispatcher.
    LogDispatcher.getInstance().addStreamLog(out);
  }

}
