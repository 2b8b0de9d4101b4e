/*
 * Static English strings for the revert dialogs and command. The title is the revert label plus an
 * ellipsis, and the confirmation text is built from an entry count and a hint that names the
 * cancel button.
 */
package talvatra;

public final class RevertMessages {
    public static String getTitle() {
        return UiStrings2.appendEllipsis(getRevertLabel());
    }

    public static String getPlainTitle() {
        return getRevertLabel();
    }

    public static String getDescription() {
        return "Revert local changes.";
    }

    public static String getRevertLabel() {
        return "Revert";
    }

    /**
     * Only a count of exactly 1 uses the singular. For example, 0 gives "Are you sure to revert
     * the local changes of 0 entries?", and so do negative counts.
     */
    public static String buildConfirmMessage(int count) {
        StringBuilder builder = new StringBuilder();
        builder.append("Are you sure to revert the local changes of ");
        builder.append(count);
        if(count != 1) {
            builder.append(" entries");
        } else {
            builder.append(" entry");
        }

        builder.append("?");
        return builder.toString();
    }

    /**
     * The cancel wording comes from UiStrings2.getCancel, so the hint follows that shared label.
     */
    public static String getKeepHint() {
        StringBuilder builder = new StringBuilder();
        builder.append("Click ");
        builder.append(UiStrings2.getCancel());
        builder.append(" to keep your local modifications.");
        return builder.toString();
    }

    public static String getButtonLabel() {
        return "Revert";
    }

    public static String getButtonText() {
        return getButtonLabel();
    }

    public static String getRecursivePrompt() {
        return "Do you want to revert local changes recursively?";
    }

    public static String getRecursiveDetail() {
        return "You may just revert property changes of the selected directory or all changes from all directories and files inside the directory, too.";
    }

    public static String getOnlyThisDirectoryLabel() {
        return "Revert Only This Directory";
    }

    public static String getRecursiveLabel() {
        return "Revert Recursively";
    }
}
