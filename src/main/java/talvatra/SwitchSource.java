package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one history entry, a target location, and stores it as a peg revision under the key
 * location. empty() creates a blank instance for reading, and the reader keeps the current
 * location as its default when nothing is stored.
 */
public class SwitchSource implements Visitor {
  private UrlRevision location;

  public static SwitchSource empty() {
    return new SwitchSource();
  }

  public static SwitchSource ofLocation(UrlRevision location) {
    return new SwitchSource(location);
  }

  private SwitchSource() {
  }

  private SwitchSource(UrlRevision location) {
    this.location = location;
  }

  public UrlRevision getLocation() {
    return location;
  }

  public void visit(@NotNull WritableSettings settings) {
    SvnValueConverters.setPegRevision(settings, "location", location);
  }

  public void visit(@NotNull ReadableSettings settings) throws SettingsException {
    location = SvnValueConverters.getPegRevision(settings, "location", location);
  }
}
