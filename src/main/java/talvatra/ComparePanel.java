/*
 * Supplies the compare panel's two header labels for a preview controller. Each label factory
 * stores its new Label in the controller's leftLabel or rightLabel field, where setTitles later
 * writes to it. When the controller's showHeaders is false, no label is made and null is returned,
 * so those fields stay null.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

class ComparePanel extends ComparePanelBase {
	final ComparePreviewController owner;

	/**
	 * The owner is assigned before the headers are created, because createLeftLabel and
	 * createRightLabel read it.
	 */
	ComparePanel(ComparePreviewController controller, Composite parent, boolean left, boolean right, boolean forward, boolean border, boolean useSep, DisplayHost options, ModelProvider modelProvider, ContentProvider panelSettings) {
		super(parent, left, right, forward, border, useSep, options, modelProvider, panelSettings);
		owner = controller;
		createHeaders();
	}

	@Override
	protected Control createLeftLabel(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// With headers turned off, this returns null and leftLabel is not assigned, so setTitles'
		// check on both labels does not pass.
		return owner.showHeaders ? (owner.leftLabel = new Label(parent, SWT.NONE)) : null;
	}

	@Override
	protected Control createRightLabel(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return owner.showHeaders ? (owner.rightLabel = new Label(parent, SWT.NONE)) : null;
	}
}
