package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * An action offered with a notice: its label, and the key the notice's validate receives when the
 * user picks it.
 */
public final class NoticeAction {
  private final String key;
  private final String label;

  /**
   * Both values are required; the key goes back to the notice, and the label is shown to the user.
   */
  public NoticeAction(@NotNull String key, @NotNull String label) {
    this.key = key;
    this.label = label;
  }

  @NotNull
  public String getKey() {
    return key;
  }

  @NotNull
  public String getLabel() {
    return label;
  }
}
