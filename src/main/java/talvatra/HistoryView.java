package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A page of a phase: its title, the instructions shown above it, and its controls.
 */
public interface HistoryView {
  String getTitle();

  String getInstructions();

  Control createComponent(Composite parent);

  Control getFocusableComponent();
}
