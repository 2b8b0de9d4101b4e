package talvatra;

import org.eclipse.swt.widgets.Button;

/**
 * Couples a non-null button with an optional data object and a selection flag that starts as true
 * until setSelected changes it.
 */
final class ButtonEntry {
	private final Button button;
	private final Object data;
	private boolean selected;

	public ButtonEntry(Button button, Object data) {
		if (button == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.selected = true;
		this.button = button;
		this.data = data;
	}

	public Button getButton() {
		return button;
	}

	public Object getData() {
		return data;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
