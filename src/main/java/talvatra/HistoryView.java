package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A page of a phase: its title, the instructions shown above it, and its controls. A page names
 * its instructions and its control either way.
 */
public interface HistoryView extends ConfigPage {
  String getTitle();

  /**
   * Each pair of defaults calls the other. An implementation must override at least one of each
   * pair, or the call never returns.
   */
  default String getInstructions() {
    return getDescription();
  }

  default String getDescription() {
    return getInstructions();
  }

  default Control createComponent(Composite parent) {
    return createControl(parent);
  }

  default Control createControl(Composite parent) {
    return createComponent(parent);
  }

  default Control getFocusableComponent() {
    return null;
  }

  default Control createButtons() {
    return null;
  }
}
