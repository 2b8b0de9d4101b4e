package talvatra;

/**
 * The "LogSettings" tag maps to ReportExportSettings, not a class named after the log.
 */
final class ProjectLogSettingsFactory implements NodeCreator
{
  public Visitor create()
  {
    // Each call returns a new, separate settings object.
    return new ReportExportSettings();
  }
}
