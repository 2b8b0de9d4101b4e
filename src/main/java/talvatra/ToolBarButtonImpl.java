/*
 * Tool bar button that builds the UI of a ToolBarComparePreview. createToolBar stores the tool bar
 * in the owner, where attachToolBar uses it. createContent builds the preview inside a bordered
 * page panel, stores it as the owner's container and adds a paint listener to each control
 * returned by getControls. getControls returns a fresh set that is first passed to the owner's
 * setMarkedItems.
 */
package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

import com.miratra.app.gui.FocusManager;
import com.miratra.app.gui.R;
import com.miratra.app.gui.ToolBarButton;
import com.miratra.app.gui.PagePanel;

class ToolBarButtonImpl extends ToolBarButton {
	final ToolBarComparePreview owner;

	ToolBarButtonImpl(ToolBarComparePreview owner, String preferencesName, String title,
					  FocusManager focusManager) {
		super(preferencesName, title, focusManager);
		this.owner = owner;
	}

	@Override
	protected Control createToolBar(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		owner.toolBar = R.getToolBar(parent);
		ToolBar toolBar = owner.toolBar;
		if (toolBar == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return toolBar;
	}

	@Override
	protected Control createContent(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		PagePanel panels = PagePanel.createBordered(parent);

		// This must come before getControls, which reaches the controller's panel through
		// setMarkedItems, and that panel is created here. owner.container is also the field whose
		// visibility scheduleLoad tests.
		owner.container = owner.createControl(panels.getContent());

		PendingRefreshListener refreshListener = new PendingRefreshListener(this);
		Iterator i = getControls().iterator();
		while (i.hasNext()) {
			Control control = (Control) i.next();
			control.addListener(SWT.Paint, refreshListener);
		}

		Composite content = panels.getControl();
		if (content == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return content;
	}

	@Override
	protected Set getControls() {
		Set marked = new HashSet();
		owner.setMarkedItems(marked);
		return marked;
	}
}
