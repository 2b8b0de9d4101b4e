/*
 * Acts as a logger and diagnostics sink that writes info-level and higher messages to a LogWriter.
 * install wires one instance into LoggerFactory3 and Diagnostics through tee loggers alongside the
 * given sink. It also precomputes the heap-size advice. Reported errors are marshalled to the SWT
 * thread via ErrorDialogTask. There, reportInternalError walks the cause chain for known failures:
 * out of memory, damaged installation, or specific SWT accessibility traces on Windows. Each known
 * failure gets its own dialog or exit path; anything else opens the generic internal-error dialog.
 */
package talvatra;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;

import com.miratra.q.core.log.util.AssertionsLogger;
import com.miratra.q.core.log.util.TeeLogFactory;
import com.miratra.q.core.log.util.TeeLogger;
import com.miratra.app.gui.SwtThreads;

public final class InternalErrorHandler implements DiagnosticsLogger, Logger3, LogSink {
    /**
     * Set once by install and null until then; the out-of-memory dialog shows this stored text.
     */
    private static String memoryHint;

    public static void install(String appVersion, LogSink logSink, LogWriter logWriter, boolean usePlistFile) {
        memoryHint = new HeapSizeMessage(usePlistFile).getMemoryMessage();
        InternalErrorHandler logger = new InternalErrorHandler(appVersion, logWriter);
        // The tee sends every logger's output to both the supplied sink and this handler.
        LoggerFactory3.register(new TeeLogFactory(logSink, logger));
        // Diagnostics reports go to an AssertionsLogger as well as this handler.
        Diagnostics.setLogger(new TeeLogger(new AssertionsLogger(), logger));
    }

    public static String getMemoryHint() {
        return memoryHint;
    }

    private final LogWriter logWriter;
    private final String appVersion;

    private InternalErrorHandler(String appVersion, LogWriter logWriter) {
        this.appVersion = appVersion;
        this.logWriter = logWriter;

        // Written at construction so the version header comes before any logged line.
        logWriter.writeHeader(AppInfo.getProductName() + " version = " + appVersion);
    }

    public void logError(String msg, Throwable e) {
        this.showErrorDialog(e);
    }

    public void logFatal(String msg, Throwable e) {
        this.showErrorDialog(e);
    }

    /**
     * The same instance serves every context, so all loggers share one LogWriter.
     */
    public Logger3 getLogger(String context) {
        return this;
    }

    /**
     * Trace and debug are disabled and their methods drop messages. Info through fatal are enabled
     * and written.
     */
    public boolean isTraceEnabled() {
        return false;
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isFatalEnabled() {
        return true;
    }

    public void trace(Object message) {
    }

    public void trace(Object message, Throwable cause) {
    }

    public void debug(Object message) {
    }

    public void debug(Object message, Throwable cause) {
    }

    public void info(Object message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        logWriter.writeLine(String.valueOf(message));
    }

    public void info(Object message, Throwable cause) {
        logWriter.writeLine(String.valueOf(message));
        logWriter.writeThrowable(cause);
    }

    public void warn(Object message) {
        logWriter.writeLine(String.valueOf(message));
    }

    public void warn(Object message, Throwable cause) {
        logWriter.writeLine(String.valueOf(message));
        logWriter.writeThrowable(cause);
    }

    public void error(Object message) {
        logWriter.writeLine(String.valueOf(message));
    }

    public void error(Object message, Throwable cause) {
        logWriter.writeLine(String.valueOf(message));
        logWriter.writeThrowable(cause);
    }

    public void fatal(Object message) {
        logWriter.writeLine(String.valueOf(message));
    }

    public void fatal(Object message, Throwable cause) {
        logWriter.writeLine(String.valueOf(message));
        logWriter.writeThrowable(cause);
    }

    /**
     * Deferred to the SWT thread because reportInternalError and its dialogs assert that thread.
     */
    private void showErrorDialog(Throwable e) {
        SwtThreads.runInSwtThread(new ErrorDialogTask(this, e));
    }

    void reportInternalError(Throwable t) {
        SwtThreads.assertSwtThread();

        // A recognized failure already showed its own dialog or ended the process, so the generic
        // report is skipped.
        if (handleKnownFailure(t)) {
            return;
        }

        // Cuts the version at its first hyphen for the report subject, so "3.2-beta" becomes
        // "3.2".
        String appVersion = this.appVersion.contains("-") ? this.appVersion.substring(0, this.appVersion.indexOf("-")) : this.appVersion;
        String productName = AppInfo.getProductName();
        String supportEmail = AppInfo.getSupportEmail();
        String fileDescription = productName + " has created the following log file which contains more detailed information " +
                "about the performed operations and the error. Please send the file as an attachment to " + supportEmail +
                " with a brief description of how to reproduce the problem.";
        String intro = "Thank you for helping us to improve " + productName + "!";
        // The "{0}" placeholder in the last text is passed through unfilled; filling it is up to
        // showInternalErrorDialog.
        logWriter.showInternalErrorDialog("Internal Error", "An internal error has been detected!", fileDescription,
                intro, supportEmail, "Bug report for " + productName + " " + appVersion,
                "Please attach the following file:\n\n" +
                        "{0}\n\n" +
                        "and provide a short description of how you ran into this bug:\n\n" +
                        "Thanks!", SwtThreads.getSharedContext().getActiveHandle());
    }

    private boolean handleKnownFailure(Throwable circular) {
        SwtThreads.assertSwtThread();

        // Tracks causes already seen; a cause chain that loops back returns false, and the generic
        // dialog is shown.
        Set visited = new HashSet();
        String productName = AppInfo.getProductName();
        String supportEmail = AppInfo.getSupportEmail();
        // Checks the throwable and each of its causes in order, so an OutOfMemoryError wrapped in
        // another exception is still recognized.
        for (Throwable t = circular; t != null; t = t.getCause()) {
            if (!visited.add(t)) {
                return false;
            }

            if (t instanceof OutOfMemoryError) {
                // Offers Continue or Shut Down. ShutdownOnDecline ends the process only when the
                // dialog result is -1.
                new ButtonsDialog(MessageType.ERROR, getOutOfMemoryTitle(),
                        productName + " ran out of memory!", memoryHint, "Continue", "Shut Down", false, null,
                        SwtThreads.getSharedContext().getActiveHandle()).open(new
                        ShutdownOnDecline(this));

                return true;
            } else if (t instanceof LinkageError) {
                String damageMessage = productName + " has detected inconsistencies within its installation files (JAR files), " +
                        "what has most likely been caused by a faulty installation.\n\n" +
                        "Please uninstall TalvaTra completely, make sure there are no more installation files left " +
                        "(especially JAR files), then reinstall.\n\n" +
                        "If the problem persists, send following log file as an attachment to " + supportEmail + ".";
                logWriter.showInternalErrorDialog("Internal Error", "Your " + productName + "-installation seems to be damaged.",
                        damageMessage, "", supportEmail, SwtThreads.getSharedContext().getActiveHandle());
                // The display is disposed before exit.
                SwtThreads.disposeDisplay();
                System.exit(-1);

                return true;
            } else {
                String stackTrace = ControlNames.stackTraceOf(t);

                // Only Windows traces through SWT's Widget.error are matched. Each pair of frames
                // selects a number that showSwtBugDialog puts into its message.
                if (Platform2.isWindows() && stackTrace.contains("at org.eclipse.swt.widgets.Widget.error")) {
                    if (stackTrace.contains("org.eclipse.swt.custom.StyledText$15.getState") &&
                            stackTrace.contains("org.eclipse.swt.accessibility.Accessible.get_accState")) {
                        showSwtBugDialog(371326);
                        return true;
                    } else if (stackTrace.contains("at org.eclipse.swt.accessibility.Accessible.get_accRole") &&
                            stackTrace.contains("at org.eclipse.swt.accessibility.Accessible$1.method13")) {
                        showSwtBugDialog(380505);
                        return true;
                    } else if (stackTrace.contains("at org.eclipse.swt.custom.StyledText.getAssociatedLabel") &&
                            stackTrace.contains("at org.eclipse.swt.accessibility.Accessible.get_accName")) {
                        showSwtBugDialog(408550);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static String getOutOfMemoryTitle() {
        return "Out Of Memory";
    }

    /**
     * Uses plain AWT widgets rather than SWT, with one label per message stacked vertically, a
     * restart hint and an Exit button that calls System.exit(-1).
     */
    private static void showFatalDialog(String productName, String... messages) {
        Button exitButton = new Button("Exit " + productName);
        exitButton.addActionListener(new ExitListener());
        // No owner frame and modal, so setVisible below blocks the calling thread until the dialog
        // closes.
        final Dialog dialog = new Dialog((Frame) null, "Fatal Error", true);
        dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));
        for (String message : messages) {
            dialog.add(new Label(message));
        }
        dialog.add(new Label("Please exit " + productName + " and restart it again."));
        dialog.add(exitButton);
        dialog.setResizable(false);
        dialog.setAlwaysOnTop(true);
        dialog.pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the screen. For example, a 400-pixel-wide dialog on a 1920-pixel screen gets
        // x = 760.
        dialog.setLocation((screen.width - dialog.getWidth()) / 2, (screen.height - dialog.getHeight()) / 2);
        dialog.setVisible(true);
    }

    /**
     * The id is appended to the bug-tracker link in the second message line.
     */
    private void showSwtBugDialog(int id) {
        String appName = AppInfo.getProductName();
        InternalErrorHandler.showFatalDialog(appName, "You have run into an SWT bug.", "To fix this problem, " + appName + " should be restarted now. " +
                "Please vote for the resolution of this bug at https://bugs.eclipse.org/bugs/show_bug.cgi?id=" + id);
    }
}
