/*
 * Fixed labels and descriptions for the revision and transaction actions, each returned by its own
 * static getter.
 */
package talvatra;

public final class RevisionActionTexts {

    public static String getRefreshLabel() {
        return "Refresh";
    }

    public static String getRefreshDescription() {
        return "Refresh revisions from repository.";
    }

    public static String getTransactionsLabel() {
        return "Transactions";
    }

    public static String getSelectInProjectLabel() {
        return "Select in Project";
    }

    public static String getSelectInProjectDescription() {
        return "Select the files in the project file table.";
    }

    /**
     * The Rollback, Merge and Initializing labels get their trailing ellipsis from
     * UiStrings2.appendEllipsis; all other texts are plain literals.
     */
    public static String getRollbackLabel() {
        return UiStrings2.appendEllipsis("Rollback");
    }

    public static String getRollbackDescription() {
        return "Rollback the selected revision/file locally.";
    }

    public static String getMergeLabel() {
        return UiStrings2.appendEllipsis("Merge");
    }

    public static String getMergeDescription() {
        return "Merge the selected revision/file locally.";
    }

    public static String getInitializingLabel() {
        return UiStrings2.appendEllipsis("Initializing");
    }

    /**
     * The read-state texts cover marking the selection as read or unread and marking everything
     * read.
     */
    public static String getMarkReadLabel() {
        return "Mark as Read";
    }

    public static String getMarkReadDescription() {
        return "Mark the selected transaction(s) as read.";
    }

    public static String getMarkUnreadLabel() {
        return "Mark as Unread";
    }

    public static String getMarkAllReadLabel() {
        return "Mark All as Read";
    }

    /**
     * A shorter form of the "Mark All as Read" label, with its own getter.
     */
    public static String getMarkAllReadShortLabel() {
        return "Mark All Read";
    }

    public static String getMarkAllReadDescription() {
        return "Mark all transactions as read.";
    }
}
