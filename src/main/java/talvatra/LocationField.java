/*
 * Single-line text field that holds a repository URL and displays it. When a profile for exactly
 * that URL exists, it shows the profile's value instead.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

public final class LocationField extends SingleLineTextField implements LocationListener, RevisionSource {
  private final RepositoryProfiles locationModel;
  private RepositoryUrl location;

  public LocationField(String label, RepositoryProfiles locationModel, Composite composite) {
    super(label, false, composite);
    if (composite == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.locationModel = locationModel;
  }

  public RepositoryUrl getLocation() {
    return location;
  }

  public RepositoryUrl getUrl() {
    return getLocation();
  }

  public void addListener(ChangeListener2 listener) {
    super.addListener(listener);
  }

  public void setLocation(RepositoryUrl location) {
    this.location = location;

    // Clearing sets empty text and returns before fireChanged is reached.
    if (location == null) {
      setText("");
      return;
    }

    SvnLocation profile = locationModel.findProfile(location);
    // The profile's value is used only when its repository equals this URL exactly; otherwise the
    // decoded URL is shown.
    if (profile != null && profile.getRepository().equals(location)) {
      setText(profile.getValue());
    } else {
      setText(location.getDecodedUrl());
    }

    fireChanged();
  }
}
