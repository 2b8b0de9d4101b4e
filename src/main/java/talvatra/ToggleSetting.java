package talvatra;

/**
 * A boolean setting that a checkable menu item shows and flips.
 */
public interface ToggleSetting {
  boolean isChecked();

  /**
   * Called with the new state after the menu item flips.
   */
  void setChecked(boolean checked);
}
