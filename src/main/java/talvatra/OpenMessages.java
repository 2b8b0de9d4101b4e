/*
 * Fixed English texts for the Open command, its too-many-files warning and the limit setting.
 */
package talvatra;

public final class OpenMessages {
    public static String getOpenLabel() {
        return "Open";
    }

    public static String getOpenTooltip() {
        return "Open the selected file or directory.";
    }

    /**
     * The verb is lower-cased: i=25 and s="Open" give "Do you really want to open 25 files at
     * once?".
     */
    public static String getLockWarningQuestion(int i, String s) {
        return "Do you really want to " + s.toLowerCase() + " " + i + " files at once?";
    }

    public static String getLockWarningText(int i, String s) {
        return "This warning occurs when you try to " + s.toLowerCase() + " more than " + i + " files at once. You can change this limit in the Preferences.";
    }

    public static String getLimitPrefixText() {
        return "Don't open or compare more than";
    }

    public static String getLimitSuffixText() {
        return "files at once";
    }

    public static String getOpenTitle() {
        return "Open";
    }
}
