/*
 * View of the three projectLayout fields of a UiSettings, exposed as ReviewSettings. Writes go
 * straight into the settings object. setVisible stores its flag in projectLayoutMainIsDefault.
 */
package talvatra;

class ProjectLayoutAccessor
implements com.miratra.app.gui.ReviewSettings
{
  final UiSettings settings;

  ProjectLayoutAccessor(UiSettings settings) {
    this.settings = settings;
  }

  public String getMainSelection() {
    return settings.projectLayoutMain;
  }

  public void setMainSelection(String main) {
    settings.projectLayoutMain = main;
  }

  public String getReviewSelection() {
    return settings.projectLayoutReview;
  }

  public void setReviewSelection(String review) {
    settings.projectLayoutReview = review;
  }

  public void setVisible(boolean mainIsDefault) {
    settings.projectLayoutMainIsDefault = mainIsDefault;
  }
}
