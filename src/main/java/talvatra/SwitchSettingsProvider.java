package talvatra;

/**
 * Supplies the SwitchSettings that SwitchDialog reads from and updates.
 */
public interface SwitchSettingsProvider {
  SwitchSettings getSettings();
}
