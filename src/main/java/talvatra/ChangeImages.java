package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * The icons of the change types of a compared node, each loaded from the jar when first asked for.
 */
public enum ChangeImages {
  added("status-added.png"),
  removed("status-removed.png"),
  modified("status-modified.png"),
  modifiedProps("status-modified-props.png"),
  unchangedProps("status-unchanged-props.png"),
  unchanged("unchanged.png");

  private final String fileName;

  ChangeImages(String fileName) {
    this.fileName = fileName;
  }

  public Image getImage() {
    // The name is resolved under one folder, e.g. "/images/talvatra/unchanged.png".
    return SwtThreads.getResources().getImage("/images/talvatra/" + fileName);
  }
}
