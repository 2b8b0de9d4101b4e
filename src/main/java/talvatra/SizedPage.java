/*
 * A section page that holds the log model's tree. createContent builds a filled panel and asks the
 * owner's log view to create its tree there, with a size of 180 by 150. That tree is the page's
 * focus control, and the page cannot be expanded.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.PagePanel;
import com.miratra.app.gui.SectionPage;

/**
 * Page with the tree of the log model.
 */
class SizedPage extends SectionPage {

	final LogView owner;

	SizedPage(LogView owner, String title, String description, FocusManager focusManager) {
		super(title, description, focusManager);
		this.owner = owner;
	}

	@Override
	protected Control createContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		PagePanel outer = PagePanel.createFilled(parent);

		Point size = new Point(180, 150);
		owner.logModel.getLogView().createTree(
				true, size, outer.getContent());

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
		// Reads the tree through the log view, so this returns the tree that createContent had the
		// log view build.
		return Collections.singleton(owner.logModel.getLogView().getTree());
	}

}
