/*
 * Exposes a HistoryView and can apply or store ViewSettings.
 */
package talvatra;

public interface SettingsHolder {

  HistoryView getView();

  void applySettings(ViewSettings settings);

  void storeSettings(ViewSettings settings);
}
