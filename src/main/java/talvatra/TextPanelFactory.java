/*
 * Creates a MessageTextPanel in a parent composite for a dialog host.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;

public interface TextPanelFactory {
  MessageTextPanel create(String text, DialogHost dialogHost, Composite parent);
}
