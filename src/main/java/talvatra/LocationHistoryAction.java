package talvatra;

/**
 * A history menu entry that puts a stored repository and from/to path pair back into the dialog.
 */
final class LocationHistoryAction extends Action {

  /**
   * Fixed at construction, so applying the action again sets the same values.
   */
  private final RepositoryUrl profile;
  private final RepoPath fromValue;
  private final RepoPath toValue;
  private final LocationModel panel;
  private final LocalPathChooser fromChooser;
  private final LocalPathChooser toChooser;

  /**
   * Returns null when the profile or the from path is missing, and callers skip such entries. The
   * to path may be null.
   */
  public static LocationHistoryAction create(PatchLocations pair, LocationModel historyPanel, LocalPathChooser fromPathChooser, LocalPathChooser toPathChooser) {
    RepositoryUrl profile = pair.getProfile();
    if (profile == null || pair.getFrom() == null) {
      return null;
    }

    return new LocationHistoryAction(profile, pair.getFrom(), pair.getTo(), historyPanel, fromPathChooser, toPathChooser);
  }

  private LocationHistoryAction(RepositoryUrl profile, RepoPath from, RepoPath to, LocationModel panel, LocalPathChooser fromPath, LocalPathChooser toPath) {
    this.profile = profile;
    fromValue = from;
    toValue = to;
    this.panel = panel;
    fromChooser = fromPath;
    toChooser = toPath;

    // Label example: decoded url + ": " + from + " - " + to.
    StringBuilder description = new StringBuilder();
    description.append(profile.getDecodedUrl());
    description.append(": ");
    description.append(PathUtils.toDisplayString(from));
    description.append(" - ");
    // Without a to path, the label repeats the from path, but applyAction still sets the to
    // chooser to null.
    description.append(PathUtils.toDisplayString(to != null ? to : from));

    setDescription(description.toString());
  }

  @Override
  protected void applyAction() {
    // Sets the location first, then both choosers. toValue may be null and is passed on as it is.
    panel.setLocation(profile);
    fromChooser.setPath(fromValue);
    toChooser.setPath(toValue);
  }
}
