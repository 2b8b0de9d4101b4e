/*
 * A section page whose content is a scrolling panel of links. Link clicks go to a PageListener.
 * The owner LogView's view factory gets a listener, which the owner builds for this panel. The
 * page cannot be expanded and reports no focus controls.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.SectionPage;

/**
 * Page showing the link panel of the log view.
 */
class ListenerPage extends SectionPage {

	final LogView owner;
	
	ListenerPage(LogView owner, String title, String description, FocusManager focusManager) {
		super(title, description, focusManager);
		this.owner = owner;
	}

	@Override
	protected Control createContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		PagePanel outer = PagePanel.createDefault(parent);

		final LogScrollPanel panel = new LogScrollPanel(outer.getContent());
		PageListener listener = new PageListener(this);
		panel.addPanel(listener);
		// The listener comes from the owner's createViewListener for this exact panel, so it is
		// tied to the panel created in this call.
		owner.viewFactory.addListener(owner.createViewListener(panel));

		Composite result = outer.getControl();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	protected Set getFocusControls() {
		return Collections.emptySet();
	}
}
