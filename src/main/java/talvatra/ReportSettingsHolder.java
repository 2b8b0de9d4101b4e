/*
 * Source of a ReportExportSettings object; LogHost also exposes it as its export settings.
 */
package talvatra;

public interface ReportSettingsHolder {
  public ReportExportSettings getReportSettings();
}
