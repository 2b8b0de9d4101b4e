package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Defines the view of a commit dialog page (wizard page)
 */
public interface ConfigPage {
    String getTitle();
    String getDescription();

    Control createControl(Composite parent);
    /**
     * May return null when the page has no buttons of its own.
     */
    Control createButtons();
}
