package talvatra;

import org.eclipse.swt.widgets.Control;

/**
 * Holds one control reference, null until set.
 */
class FocusTracker {
    Control focusedControl;
}
