package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What the check-out page remembers: the recent target directories, newest first and at most 10,
 * and where the last check-out was put.
 */
public final class CheckoutSettings implements Visitor {
  private final List<String> recentPaths = new ArrayList<String>();
  private CheckOutPathType pathType = CheckOutPathType.DIRECT;

  @NotNull
  public List<String> getRecentPaths() {
    return recentPaths;
  }

  public void addRecentPath(@NotNull String path) {
    // Removing first moves a repeated path to the front instead of listing it twice.
    recentPaths.remove(path);
    recentPaths.add(0, path);
    // Example: adding an 11th distinct path drops the oldest one, at the end.
    while (recentPaths.size() > 10) {
      recentPaths.remove(recentPaths.size() - 1);
    }
  }

  public CheckOutPathType getPathType() {
    return pathType;
  }

  public void setPathType(CheckOutPathType pathType) {
    this.pathType = pathType;
  }

  @Override
  public void visit(@NotNull WritableSettings settings) {
    settings.setStringCollection("recentPaths", recentPaths);
    CheckOutPathType.writePathType(settings, "pathType", pathType);
  }

  @Override
  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    // A list read here is not trimmed to 10; only addRecentPath trims.
    settings.getStringCollection("recentPaths", recentPaths);
    // DIRECT is passed as the default for the path type.
    pathType = CheckOutPathType.readPathType(settings, "pathType", CheckOutPathType.DIRECT);
  }
}
