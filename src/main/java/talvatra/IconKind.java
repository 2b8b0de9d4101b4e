package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * The icons of the change states of a node, each loaded from the jar when first asked for.
 */
public enum IconKind {
  NORMAL("status-normal.png"),
  ADDED("status-added.png"),
  MODIFIED("status-modified.png"),
  MIXED("status-mixed.png"),
  REMOVED("status-removed.png"),
  SKIPPED("status-skipped.png");

  private final String fileName;

  IconKind(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Same folder as Icons.loadImage, so state icons and action icons are looked up under one path.
   */
  public Image toImage() {
    return SwtThreads.getResources().getImage("/images/talvatra/" + fileName);
  }
}
