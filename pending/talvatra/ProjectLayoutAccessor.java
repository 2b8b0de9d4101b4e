package talvatra;

/**
 * Live view that reads and writes the project layout fields of the given UiSettings.
 */
class ProjectLayoutAccessor
implements com.miratra.app.gui.ProjectLayoutSettings
{
  final UiSettings settings;

  ProjectLayoutAccessor(UiSettings settings) {
    this.settings = settings;
  }

  public String getMainLayout() {
    return settings.projectLayoutMain;
  }

  public void setMainLayout(String main) {
    settings.projectLayoutMain = main;
  }

  public String getReviewLayout() {
    return settings.projectLayoutReview;
  }

  public void setReviewLayout(String review) {
    settings.projectLayoutReview = review;
  }

  /**
   * No matching getter is shown; the flag is only read when settings are saved.
   */
  public void setMainIsDefault(boolean mainIsDefault) {
    settings.projectLayoutMainIsDefault = mainIsDefault;
  }
}
