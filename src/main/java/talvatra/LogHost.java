/*
 * Host-side services a log view needs, on top of the four interfaces it extends: settings for text
 * files, graphs, tree columns and views, plus registries for tools, menu actions, listeners and
 * accelerators.
 */
package talvatra;

import java.util.List;

import com.miratra.app.gui.TableColumnSettings;

public interface LogHost extends ApplicationServices, ActionSessionContext, ReportSettingsHolder, FileActionContext {
  TextFileSettings getTextFileSettings();
  GraphViewSettings getGraphViewSettings();
  RevisionGraphState getRevisionGraphState();
  List getFiles();
  TableColumnSettings getLogTreeColumnSettings();
  ExternalToolList getToolRegistry();
  DatedLicense getServerInfo();
  ServiceContainer getMenuActions();
  AcceleratorPreferences getAccelerators();
  UiSettings getViewModel();
  RecursionMode getPathOptions();
  ListenerRegistry getListeners();
  RepositoryInfo getRepositoryInfo();
  ViewOptionsSettings getViewSettings();
  StringProvider getStringProvider();

  /**
   * Export settings are the same object as the report settings from ReportSettingsHolder.
   */
  default ReportExportSettings getExportSettings() {
    return getReportSettings();
  }
}
