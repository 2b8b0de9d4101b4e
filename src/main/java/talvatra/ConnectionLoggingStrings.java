/*
 * Builds the user-facing texts of the connection logging option. The title is the name with an
 * ellipsis added by UiStrings2. The warning and send-log messages embed the absolute path of the
 * log file, so file must not be null.
 */
package talvatra;

import java.io.File;

public final class ConnectionLoggingStrings {
    public static String getConnectionLoggingTitle() {
        return UiStrings2.appendEllipsis(getConnectionLoggingName());
    }

    public static String getConnectionLoggingDescription() {
        return "Enables connection logging of SVN connections.";
    }

    public static String getConnectionLoggingName() {
        return "Enable Connection Logging";
    }

    public static String getEnableLoggingQuestion() {
        return "Do you want to enable connection logging now?";
    }

    /**
     * Spaces in the path are replaced by non-breaking spaces, so a widget that wraps at spaces
     * keeps the path on one line. The text also carries an HTML anchor, so it is meant for a
     * display that renders that markup.
     */
    public static String getEnableLoggingWarning(File file) {
        return "With this option you will enable logging of SVN connections. " +
                "This option should only be used, when you have unexpected problems with SVN operations. " +
                "The logged information can contain important details for the analysis and solution of these problems. " +
                "The information will be logged to the file\n\n" + file.getAbsolutePath().replace(' ', '\u00A0') + "\n\n" +
                "If this file already exists, it will be overwritten, so you should make a backup if necessary.\n\n" +
                "After enabling this option, please (re-)perform the failing SVN operations, raise a ticket at " +
                "<a href=\"http://helpdesk.example/\">helpdesk.example</a> and attached the resulting file" +
                " together with a detailed description of the problem.";
    }

    public static String getLoggingAlreadyEnabled() {
        return "Connection logging is already enabled.";
    }

    public static String getSendLogFileMessage(File file) {
        // Unlike the warning, this message keeps the ordinary spaces of the path.
        return "Please (re-)perform the failing SVN operations, and send the resulting file\n\n" +
                file.getAbsolutePath() + "\n\n" +
                "together with a detailed description of the problem to contact@helpdesk.example.";
    }

    public static String getEnableButtonLabel() {
        return "Enable";
    }
}
