package talvatra;

import org.eclipse.swt.graphics.Image;

import com.miratra.app.gui.SwtThreads;

/**
 * The icons of the kinds of repository entries, each loaded from the jar when first asked for.
 */
enum FileIcons {
  FILE("file.png");

  private final String fileName;

  FileIcons(String fileName) {
    this.fileName = fileName;
  }

  public Image getImage() {
    // The resource path is /images/talvatra/ plus the file name, e.g. /images/talvatra/file.png.
    return SwtThreads.getResources().getImage("/images/talvatra/" + fileName);
  }
}
