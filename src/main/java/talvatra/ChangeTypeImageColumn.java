package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Table image column: picks an icon for each of the six change types, and each property variant
 * has its own image, unlike the tree overlay.
 */
final class ChangeTypeImageColumn extends ImageColumn {
  public ChangeTypeImageColumn() {
    super(new NodeNameProvider());
  }

  protected Image getNodeImage(CompareFileNode table) {
    // The row's node must be a ChangeNode; anything else fails the cast.
    final ChangeType changeType = ((ChangeNode)table.getNode()).getChangeType();

    if (changeType == ChangeType.ADDED)
      return ChangeImages.added.getImage();

    if (changeType == ChangeType.REMOVED)
      return ChangeImages.removed.getImage();

    if (changeType == ChangeType.MODIFIED)
      return ChangeImages.modified.getImage();

    if (changeType == ChangeType.MODIFIED_PROPS)
      return ChangeImages.modifiedProps.getImage();

    if (changeType == ChangeType.UNCHANGED_PROPS)
      return ChangeImages.unchangedProps.getImage();

    // UNCHANGED and any unknown type both end up with the unchanged image.
    return ChangeImages.unchanged.getImage();
  }

  @Override
  protected Image getImage(Object table) {
    // Only CompareFileNode rows may reach this column; other objects fail the cast.
    return getNodeImage((CompareFileNode)table);
  }
}
