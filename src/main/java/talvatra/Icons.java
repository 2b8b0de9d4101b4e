package talvatra;

import org.eclipse.swt.graphics.Image;
import com.miratra.app.gui.SwtThreads;

/**
 * Images of the client's actions, views and states. Each loads from the jar when first asked for.
 */
public final class Icons {
  /**
   * Message types used as the accept and reject icons, so those icons follow the message dialogs'
   * own.
   */
  public static final MessageType ACCEPT = MessageType.QUESTION;
  public static final MessageType REJECT = MessageType.WARNING;
  /**
   * Made once and then shared; guarded by the class lock in getNotificationIcon.
   */
  private static NotificationIcons notificationIcons;

  public static Image getAnnotateIcon() {
    return loadImage("annotate.png");
  }

  public static Image getBadgeExternalIcon() {
    return loadImage("badge-external.png");
  }

  public static Image getBadgeSwitchedIcon() {
    return loadImage("badge-switched.png");
  }

  public static Image getBadgeTreeConflictIcon() {
    return loadImage("badge-tree-conflict.png");
  }

  public static Image getBadgeWcLockedIcon() {
    return loadImage("badge-wc-locked.png");
  }

  public static Image getChangesetsIcon() {
    return loadImage("changesets.png");
  }

  public static Image getCheckoutAsIcon() {
    return loadImage("checkout-as.png");
  }

  public static Image getCommitChangesIcon() {
    return loadImage("commit-changes.png");
  }

  public static Image getCommitIcon() {
    return loadImage("commit.png");
  }

  public static Image getCompareIcon() {
    return loadImage("compare.png");
  }

  public static Image getCopyIcon() {
    return loadImage("copy.png");
  }

  public static Image getCreateDirectoryIcon() {
    return loadImage("create-directory.png");
  }

  public static Image getDirectoriesIcon() {
    return loadImage("directories.png");
  }

  public static Image getDirectoryChangesIcon() {
    return loadImage("directory-changes.png");
  }

  public static Image getFilesIcon() {
    return loadImage("files.png");
  }

  public static Image getLockIcon() {
    return loadImage("lock.png");
  }

  public static Image getLogIcon() {
    return loadImage("log.png");
  }

  public static Image getMergeIcon() {
    return loadImage("merge.png");
  }

  public static Image getMoveIcon() {
    return loadImage("move.png");
  }

  /**
   * Synchronized so callers on different threads racing at first use still end up with a single
   * instance.
   */
  public static synchronized NotificationIcons getNotificationIcon() {
    if (notificationIcons == null) {
      notificationIcons = new NotificationIcons(loadImage("notification.png"));
    }
    return notificationIcons;
  }

  public static Image getOfflineIcon() {
    return loadImage("offline.png");
  }

  public static Image getOnlineIcon() {
    return loadImage("online.png");
  }

  public static Image getOutputSuccessIcon() {
    return loadImage("output-success.png");
  }

  public static Image getOutputWarningIcon() {
    return loadImage("output-warning.png");
  }

  public static Image getRefreshIcon() {
    return loadImage("refresh.png");
  }

  public static Image getRepairIcon() {
    return loadImage("repair.png");
  }

  public static Image getRepositoryDirectoriesIcon() {
    return loadImage("repository-directories.png");
  }

  public static Image getRepositoryRootErrorIcon() {
    return loadImage("repository-root-error.png");
  }

  public static Image getRepositoryRootIcon() {
    return loadImage("repository-root.png");
  }

  public static Image getRevertIcon() {
    return loadImage("revert.png");
  }

  public static Image getRevisionGraphIcon() {
    return loadImage("revision-graph.png");
  }

  public static Image getShowChangesIcon() {
    return loadImage("show-changes.png");
  }

  public static Image getSmallCreateDirectoryIcon() {
    return loadImage("small-create-directory.png");
  }

  public static Image getSmallRefreshIcon() {
    return loadImage("small-refresh.png");
  }

  public static Image getSmallStopIcon() {
    return loadImage("small-stop.png");
  }

  public static Image getSmallViewRecursiveIcon() {
    return loadImage("small-view-recursive.png");
  }

  public static Image getStopIcon() {
    return loadImage("stop.png");
  }

  public static Image getSwitchIcon() {
    return loadImage("switch.png");
  }

  public static Image getSymbolIcon() {
    return loadImage("symbol.png");
  }

  public static Image getTagBranchIcon() {
    return loadImage("tag-branch.png");
  }

  public static Image getTagBranchRemovedIcon() {
    return loadImage("tag-branch-removed.png");
  }

  public static Image getTagBrowserRecursiveIcon() {
    return loadImage("tag-browser-recursive.png");
  }

  public static Image getTagTagIcon() {
    return loadImage("tag-tag.png");
  }

  public static Image getTagTagRemovedIcon() {
    return loadImage("tag-tag-removed.png");
  }

  public static Image getThreeWayMergeIcon() {
    return loadImage("three-way-merge.png");
  }

  public static Image getTransactionDefaultIcon() {
    return loadImage("transaction-default.png");
  }

  public static Image getTransactionNewIcon() {
    return loadImage("transaction-new.png");
  }

  public static Image getUnchangedIcon() {
    return loadImage("unchanged.png");
  }

  public static Image getUpdateIcon() {
    return loadImage("update.png");
  }

  public static Image getViewRecursivelyIcon() {
    return loadImage("view-recursively.png");
  }

  /**
   * The splash is the one image outside /images/talvatra/, so it does not go through loadImage.
   */
  public static Image getSplashIcon() {
    return SwtThreads.getResources().getImage("/talvatra/splash.png");
  }

  /**
   * Every name is a file in /images/talvatra/; renaming or moving a file means changing the string
   * here as well.
   */
  private static Image loadImage(String name) {
    return SwtThreads.getResources().getImage("/images/talvatra/" + name);
  }

  private Icons() {
  }
}
