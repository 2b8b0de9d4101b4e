package talvatra;

import com.miratra.app.gui.Named;

/**
 * Pairs a display label with an int; getValue returns the label, getNumber the number.
 */
final class LabelledValue implements Named {
  private final String label;
  private final int value;

  LabelledValue(final String label, final int value) {
    this.label = label;
    this.value = value;
  }

  public String getValue() {
    return label;
  }

  final int getNumber() {
    return value;
  }
}
