/*
 * Chooses an image for a node from its current event status. Added, removed and skipped map
 * directly to their icons. Modified shows the mixed icon when either the current or the parent
 * change is NONE, and the modified icon otherwise. A null status or UNCHANGED gives the normal
 * icon, and a null node gives no image.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

public final class StatusImageProvider extends ImageColumn {
  public static Image iconFor(CandidateNode node) {
    if (node == null) {
      return null;
    } else {
      IconKind icon;
      EventChangeStatus status = node.getCurrentStatus();
      if (status == EventChangeStatus.ADDED) {
        icon = IconKind.ADDED;
      } else if (status == EventChangeStatus.MODIFIED) {
        ChangeStatus change = node.getCurrentChange();
        ChangeStatus parentChange = node.getParentNode();
        if (change == ChangeStatus.NONE || parentChange == ChangeStatus.NONE) {
          icon = IconKind.MIXED;
        } else {
          icon = IconKind.MODIFIED;
        }
      } else if (status == EventChangeStatus.REMOVED) {
        icon = IconKind.REMOVED;
      } else if (status == EventChangeStatus.SKIPPED) {
        icon = IconKind.SKIPPED;
      } else {
        // The check asserts that only null or UNCHANGED reach this branch.
        Diagnostics.check(status == null || status == EventChangeStatus.UNCHANGED);
        icon = IconKind.NORMAL;
      }

      return icon.toImage();
    }
  }

  public StatusImageProvider() {
    super(new NodeNameProvider());
  }

  protected Image imageFor(CandidateNode element) {
    return iconFor(element);
  }

  @Override
  protected Image getImage(Object element) {
    return this.imageFor((CandidateNode)element);
  }
}
