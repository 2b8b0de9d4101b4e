package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A page of the project settings that shows and changes the working copy settings.
 */
public interface WorkingCopySettingsPage extends SettingsPage {
  /**
   * Fills the page's fields from the given settings.
   */
  void loadSettings(@NotNull WorkingCopySettings settings);

  /**
   * Copies the page's fields into the given settings; throws when a field's value is not accepted.
   */
  void saveSettings(@NotNull WorkingCopySettings settings) throws InvalidFieldException;
}
