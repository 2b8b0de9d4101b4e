/*
 * Named depth-mode constants built on NamedEnum; the constructor is private, so only these four
 * exist. values lists them in declaration order as an unmodifiable list, and any attempt to modify
 * it throws UnsupportedOperationException.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DepthMode extends NamedEnum {
  public static final DepthMode off = new DepthMode("off");
  public static final DepthMode directoriesUp = new DepthMode("directories-up");
  public static final DepthMode directoriesOnly = new DepthMode("directories-only");
  public static final DepthMode directoriesAndFiles = new DepthMode("directories-and-files");

  public static final List values = Collections.unmodifiableList(Arrays.asList(new DepthMode[]{off, directoriesUp, directoriesOnly, directoriesAndFiles}));

  private DepthMode(String name) {
    super(name);
  }
}
