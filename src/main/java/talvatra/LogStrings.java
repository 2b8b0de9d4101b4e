/*
 * Holds fixed English display strings for the log window's column headers, view titles and labels,
 * each returned by its own static getter.
 */
package talvatra;

public final class LogStrings {
    public static String getFileLimitMessage() {
        return "[File display limited]";
    }

    public static String getTimeLabel() {
        return "Time";
    }

    public static String getAuthorLabel() {
        return "Author";
    }

    public static String getPathLabel() {
        return "Path";
    }

    public static String getRevisionLabel() {
        return "Revision";
    }

    public static String getRevisionsLabel() {
        return "Revisions";
    }

    public static String getCommitMessageLabel() {
        return "Commit Message";
    }

    public static String getRevisionInfoLabel() {
        return "Revision Info";
    }

    public static String getDirectoriesLabel() {
        return "Directories";
    }

    public static String getFilesLabel() {
        return "Files";
    }

    public static String getNameLabel() {
        return "Name";
    }

    public static String getCopyFromLabel() {
        return "Copy From";
    }

    public static String getLogTitle(String projectName) {
        // The project name goes between brackets, so "demo" gives "[demo] - Log" and a null name
        // gives "[null] - Log".
        return "[" + projectName + "] - Log";
    }

    public static String getFileCountLabel() {
        return "File Count";
    }

    public static String getQueryLabel() {
        return "Query";
    }

    public static String getModifyLabel() {
        return "Modify";
    }

    public static String getEditLabel() {
        return "Edit";
    }
}
