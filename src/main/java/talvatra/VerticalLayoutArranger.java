package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Places buttons in a single resizable column on the parent composite, one fixed row per button.
 * It also lays out a control beside that button column in a grid on the control's own parent.
 */
class VerticalLayoutArranger implements ControlArranger {
	private final Composite parent;
	private final TrackGroup spacing;
	private final GridBuilder layout;
	private boolean started;

	public VerticalLayoutArranger(Composite composite, TrackGroup layoutSpacing) {
		this.parent = composite;
		this.spacing = layoutSpacing;
		this.layout = new GridBuilder(composite);
		this.layout.addColumnResizable();
	}

	@Override
	public String toString() {
		return "vertical";
	}

	public void addButton(Button button) {
		if (button == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		int buttonRow;
		// The flag makes the default gap go only between buttons: three buttons give row, gap,
		// row, gap, row, with no gap before the first.
		if (this.started) {
			this.layout.addDefaultRowGap();
			buttonRow = this.layout.addRowFixed(0, this.spacing);
		} else {
			buttonRow = this.layout.addRowFixed(0, this.spacing);
			this.started = true;
		}
		this.layout.placeControl(button, buttonRow, 0, false, true, false, false);
	}

	public void addControl(Control control) {
		if (control == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// This builds a second grid, on the control's parent rather than on the button composite,
		// with two fixed columns separated by default padding.
		GridBuilder layoutBuilder = new GridBuilder(control.getParent());
		layoutBuilder.addColumnFixed();
		layoutBuilder.addDefaultColumnPadding();
		layoutBuilder.addColumnFixed();
		layoutBuilder.addRowFixed(0, this.spacing);
		layoutBuilder.addRowIfRequired();
		layoutBuilder.placeControl(control, 0, 0, false, true, false, true);
		// The button composite goes to column index 2, past the padding that was added between the
		// two fixed columns.
		layoutBuilder.placeControl(this.parent, 0, 2, 2, 1);
	}
}
