/*
 * Chooses icons and labels for tag and branch nodes. Trunk nodes get no icon or label and are
 * hidden, and a non-null changeset selects the removed variant of each icon.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

final class ViewIcons {
  public static Image getBadgeIcon( TagEntry tag) {
    return tag.getChangeset() != null ? Icons.getTagTagRemovedIcon() : Icons.getTagTagIcon();
  }

  public static Image getStateIcon( BranchNode node) {
    if (node.isTrunk()) {
      return null;
    } else {
      return node.getChangeset() != null ? Icons.getTagBranchRemovedIcon() : Icons.getTagBranchIcon();
    }
  }

  public static String getLabel( BranchNode node) {
    return node.isTrunk() ? null : String.valueOf(node.getRevision().getRevision());
  }

  public static boolean isVisible( BranchNode node) {
    return !node.isTrunk();
  }
}
