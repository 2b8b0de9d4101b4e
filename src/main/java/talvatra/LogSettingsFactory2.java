package talvatra;

/**
 * The "LogSettings" tag maps to ReportExportSettings, not a class named after the log.
 */
final class LogSettingsFactory2 implements NodeCreator
{
  public Visitor create()
  {
    return new ReportExportSettings();
  }
}
