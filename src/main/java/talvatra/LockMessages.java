/*
 * Fixed English strings for the lock, unlock and needs-lock actions and their dialogs. Some
 * getters share text: getCommentOptionLabel returns getCommentLabel's "Comment", while
 * getLockLabel and getLockActionName both return "Lock" independently, so changing one does not
 * change the other.
 */
package talvatra;

public final class LockMessages
{
    public static String getRefreshLabel()
    {
        return "Refresh";
    }

    public static String getRefreshDescription()
    {
        return "Refresh the lock information from repository.";
    }

    public static String getShowInfoLabel()
    {
        return "Show Info";
    }

    public static String getShowInfoDescription()
    {
        return "Show detailed information on selected file's lock.";
    }

    public static String getStateLabel()
    {
        return "State";
    }

    public static String getTokenIdLabel()
    {
        return "Token ID";
    }

    public static String getOwnerLabel()
    {
        return "Owner";
    }

    public static String getCreatedAtLabel()
    {
        return "Created At";
    }

    public static String getExpiresAtLabel()
    {
        return "Expires At";
    }

    public static String getCommentLabel()
    {
        return "Comment";
    }

    /**
     * Concatenates with StringBuilder, so a null path yields "Lock on null".
     */
    public static String getLockOnTitle(String s)
    {
        return (new StringBuilder()).append("Lock on ").append(s).toString();
    }

    public static String getLockFilesLabel()
    {
        return "Lock Files";
    }

    public static String getLockFilesDescription()
    {
        return "Lock files for editing";
    }

    public static String getCommentHint()
    {
        return "The comment is optional and can be used to inform other users.";
    }

    public static String getStealLocksHint()
    {
        return "Steal locks if necessary (might confuse locks of other users!)";
    }

    /**
     * Shown next to LockDialog's update checkbox, which is preselected.
     */
    public static String getUpdateToHeadHint()
    {
        return "Update to HEAD before (only the HEAD revision can be locked)";
    }

    /**
     * Delegates so the option label always matches getCommentLabel.
     */
    public static String getCommentOptionLabel()
    {
        return getCommentLabel();
    }

    /**
     * Built from getLockActionName through UiStrings2.appendEllipsis, so renaming the action also
     * changes this label.
     */
    public static String getLockButtonLabel()
    {
        return UiStrings2.appendEllipsis(getLockActionName());
    }

    public static String getLockActionName()
    {
        return "Lock";
    }

    public static String getLockDescription()
    {
        return "Lock files in repository.";
    }

    /**
     * Follows the same pattern as the lock button label, built from getUnlockActionName.
     */
    public static String getUnlockButtonLabel()
    {
        return UiStrings2.appendEllipsis(getUnlockActionName());
    }

    public static String getUnlockActionName()
    {
        return "Unlock";
    }

    public static String getUnlockDescription()
    {
        return "Unlock files in repository.";
    }

    public static String getUnlockFilesLabel()
    {
        return "Unlock Files";
    }

    public static String getBreakLocksHint()
    {
        return "Break locks (might confuse locks of other users!)";
    }

    /**
     * Unlike the lock and unlock button labels, this one gets no ellipsis and is the bare action
     * name.
     */
    public static String getChangeNeedsLockButtonLabel()
    {
        return getChangeNeedsLockName();
    }

    public static String getNeedsLockDescription()
    {
        return "Set/reset requirement for locking before changing a file.";
    }

    /**
     * Also used by NeedsLockCallback as the title of the property change it runs.
     */
    public static String getChangeNeedsLockName()
    {
        return "Change 'Needs Lock'";
    }

    public static String getNeedsLockLabel()
    {
        return "Needs Lock";
    }

    /**
     * Used as the text of LockDialog's OK button.
     */
    public static String getLockLabel()
    {
        return "Lock";
    }

    public static String getUnlockLabel()
    {
        return "Unlock";
    }

    public static String getLockAndEditLabel()
    {
        return "Lock & Edit";
    }

    public static String getViewReadOnlyLabel()
    {
        return "View Read-Only";
    }

    public static String getOpenLockedFileLabel()
    {
        return "Open locked file";
    }
}
