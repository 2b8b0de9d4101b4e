package talvatra;

import org.eclipse.swt.widgets.Control;

class CancelEnabler {
  /**
   * Set once at construction and never reassigned.
   */
  final Control enabled;

  CancelEnabler(Control enabled) {
    this.enabled = enabled;
  }
}
