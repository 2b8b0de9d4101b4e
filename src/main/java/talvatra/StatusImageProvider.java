package talvatra;

import org.eclipse.swt.graphics.Image;

public final class StatusImageProvider extends ImageColumn {
  /**
   * A null node gets no image; a modified node shows the mixed icon when either of its two change
   * states is NONE.
   */
  public static Image iconFor(CandidateNode node) {
    if (node == null) {
      return null;
    } else {
      IconKind icon;
      ChangeStatus2 status = node.getCurrentStatus();
      if (status == ChangeStatus2.ADDED) {
        icon = IconKind.ADDED;
      } else if (status == ChangeStatus2.MODIFIED) {
        ChangeStatus change = node.getCurrentChange();
        ChangeStatus parentChange = node.getParentNode();
        if (change == ChangeStatus.NONE || parentChange == ChangeStatus.NONE) {
          icon = IconKind.MIXED;
        } else {
          icon = IconKind.MODIFIED;
        }
      } else if (status == ChangeStatus2.REMOVED) {
        icon = IconKind.REMOVED;
      } else if (status == ChangeStatus2.SKIPPED) {
        icon = IconKind.SKIPPED;
      } else {
        // Any other status must be null or unchanged.
        Diagnostics.check(status == null || status == ChangeStatus2.UNCHANGED);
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
